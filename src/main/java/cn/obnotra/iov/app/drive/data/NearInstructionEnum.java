package cn.obnotra.iov.app.drive.data;

/**
 * The commands of the drive mode's "nearby" page: go back, or search nearby places of a kind.
 */
public enum NearInstructionEnum {
    BACK, GAS_STATION, PARKING_PLACE, DELICIOUS_FOOD, HOTEL, BANK
}
