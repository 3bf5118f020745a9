/*
 * Static helpers that hand each dependency to a ChangingContractHelper through its setter. The
 * methods are independent, so callers must invoke each one the helper needs; no order is enforced
 * here.
 */
package app.core;

import com.qualevik.premium.feature.ugc.ChangingContractHelper;

public final class ChangingContractBinder {

    public static void applyPreferences(ChangingContractHelper helper, AppPreferences preferences) {
        helper.setPreferences(preferences);
    }

    public static void applyContractRepository(ChangingContractHelper helper, ContractRepository repository) {
        helper.setContractRepository(repository);
    }

    public static void applyAccountProvider(ChangingContractHelper helper, AccountProvider accountProvider) {
        helper.setAccountProvider(accountProvider);
    }

    public static void applyUserApi(ChangingContractHelper helper, UserApi userApi) {
        helper.setUserApi(userApi);
    }
}
