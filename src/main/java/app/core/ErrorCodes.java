/*
 * Sorts integer result codes into groups through static membership checks, each a plain chain of
 * equality tests. The groups overlap, so one code can answer true to several checks.
 */
package app.core;

public final class ErrorCodes {
    /**
     * 40026 also counts as recoverable and denied, 40022 also as quota and denied, 1003 and 40060
     * also as denied, and 40071 also as blocked.
     */
    public static boolean isRejectedCode(int code) {
        return code == 1003
                || code == 40022
                || code == 40026
                || code == 40060
                || code == 40071;
    }

    /**
     * Every code accepted by isAuthCode is also in this set, and 2014, 40007, 40009, 40036 and
     * 40049 are timeout codes too.
     */
    public static boolean isRecoverableCode(int code) {
        return code == 10
                || code == 11
                || code == 13
                || code == 14
                || code == 2014
                || code == 3002
                || code == 30003
                || code == 30004
                || code == 40000
                || code == 40001
                || code == 40002
                || code == 40006
                || code == 40007
                || code == 40009
                || code == 40014
                || code == 40017
                || code == 40018
                || code == 40025
                || code == 40026
                || code == 40028
                || code == 40036
                || code == 40039
                || code == 40040
                || code == 40046
                || code == 40048
                || code == 40049
                || code == 40052
                || code == 40055
                || code == 40056
                || code == 40061
                || code == 40062
                || code == 40065
                || code == 40066
                || code == 40070;
    }

    /**
     * Same as isRestrictedCode plus 40071, which isRejectedCode also accepts.
     */
    public static boolean isBlockedCode(int code) {
        return code == 40063
                || code == 40071
                || code == 40084
                || code == 40085;
    }

    public static boolean isRestrictedCode(int code) {
        return code == 40063
                || code == 40084
                || code == 40085;
    }

    /**
     * 40022 also passes isRejectedCode and isDeniedCode.
     */
    public static boolean isQuotaCode(int code) {
        return code == 40022;
    }


    public static boolean isDeniedCode(int code) {
        return code == 15
                || code == 1000
                || code == 1001
                || code == 1002
                || code == 1003
                || code == 1005
                || code == 1159
                || code == 1164
                || code == 1172
                || code == 1503
                || code == 10000
                || code == 10002
                || code == 40005
                || code == 40022
                || code == 40026
                || code == 40035
                || code == 40038
                || code == 40057
                || code == 40060;
    }

    /**
     * Shares 2014, 40007, 40036 and 40049 with isAuthCode.
     */
    public static boolean isTimeoutCode(int code) {
        return code == 2000
                || code == 2006
                || code == 2011
                || code == 2012
                || code == 2014
                || code == 2015
                || code == 2017
                || code == 2100
                || code == 2101
                || code == 40007
                || code == 40009
                || code == 40036
                || code == 40037
                || code == 40047
                || code == 40049
                || code == 40051
                || code == 40064;
    }

    /**
     * All seven codes here are also recoverable, and four of them are timeout codes as well.
     */
    public static boolean isAuthCode(int code) {
        return code == 2014
                || code == 40006
                || code == 40007
                || code == 40036
                || code == 40049
                || code == 40052
                || code == 40061;
    }
}
