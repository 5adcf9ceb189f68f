/*
 * Each constant fixes its keyword at declaration; getKeyword returns it unchanged, and null for
 * BACK.
 */
package cn.obnotra.iov.app.drive.data;

/**
 * The commands of the drive mode's "nearby" page: go back, or search nearby places of a kind
 * (each with the keyword its search uses).
 */
public enum NearInstructionEnum {
    BACK(null), GAS_STATION("加油站"), PARKING_PLACE("停车场"), DELICIOUS_FOOD("美食"), HOTEL("酒店"),
    BANK("银行");

    private final String mKeyword;

    NearInstructionEnum(String keyword) {
        mKeyword = keyword;
    }

    public String getKeyword() {
        return mKeyword;
    }
}
