package app.core;

/**
 * The signed-in account as ChangingContractBinder hands it to the contract helper; the user
 * manager (UserManager) is the one the app has.
 */
public interface AccountProvider {
}
