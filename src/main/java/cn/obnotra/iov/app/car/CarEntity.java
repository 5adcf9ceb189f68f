/*
 * Holds one car's record with a few helpers over it. getCarEntity builds a nearly empty entity
 * that carries a single edit for the update request, getFullRatio turns one group of fields into a
 * fill percentage, and clone gives a field-by-field copy. Flag fields are read through boolean
 * getters that compare with "1" or 1, so a value that was never set counts as off. Some fields
 * have only a getter or only a setter in this class.
 */
package cn.obnotra.iov.app.car;

import java.io.Serializable;

/**
 * A car's full record as the car server sends and takes it (base info, break-rule city,
 * insurance, licence and maintenance). Times are seconds as decimal strings.
 */
public class CarEntity implements Serializable, Cloneable {

    /** Request code of the break-rule city choice; see {@link #getCarEntity}. */
    public static final int REQUEST_BREAK_RULE_CITY = 1006;

    /** Field groups counted by {@link #getFullRatio}. */
    public static final int GROUP_INSURANCE = 3;
    /**
     * Each group's value equals the number of fields getFullRatio checks for it: four here, six
     * for GROUP_LICENSE and three for GROUP_INSURANCE.
     */
    public static final int GROUP_MAINTAIN = 4;
    public static final int GROUP_LICENSE = 6;

    private String carId;
    private String gid;
    private String plate;
    private String nickName;
    private String model;
    private String modelId;
    private String outline;
    private String carTypePath;
    private String icon;
    /** 1 when the user set his own car picture. */
    private int userdefined;
    private String gasno;
    /** Device id. */
    private String din;
    /** The device's SN, sent with a car added with its device. */
    private String sn;
    /** 1 bound, 2 unbound. */
    private int bind;
    /** 1 when the car's new-message notification is on. */
    private int overallright;
    /**
     * Name and code of the break-rule city; for REQUEST_BREAK_RULE_CITY, getCarEntity fills just
     * these two.
     */
    private String wzname;
    private String wzcode;
    /** "1" when the break-rule city needs the engine number, frame number, file number. */
    private String needengine;
    private String needvin;
    private String needvfn;
    /**
     * insurance, bxExpireTime and bxCity are the GROUP_INSURANCE fields; insure and bxcode are not
     * counted.
     */
    private String insurance;
    private String insure;
    private String bxExpireTime;
    private String bxCity;
    private String bxcode;
    /**
     * register, carFrameNo, engine, drivingFileNum and nsExpireTime, together with plate, are the
     * six GROUP_LICENSE fields.
     */
    private String register;
    private String carFrameNo;
    private String engine;
    private String drivingFileNum;
    private String nsExpireTime;
    /**
     * totalMile, mmile, maintainMile and lastMileTime make up GROUP_MAINTAIN; lastUpdateMileTime
     * is not counted.
     */
    private String totalMile;
    private String mmile;
    private String maintainMile;
    private String lastMileTime;
    private String lastUpdateMileTime;

    /**
     * An entity that carries only what one edit changes, for the update request.
     */
    public static CarEntity getCarEntity(int requestCode, String name, String code) {
        // Every other field stays null (the ints stay 0), so the request carries only the city
        // choice; any other request code returns an entity with nothing set.
        CarEntity entity = new CarEntity();
        if (requestCode == REQUEST_BREAK_RULE_CITY) {
            entity.wzname = name;
            entity.wzcode = code;
        }
        return entity;
    }

    /**
     * How complete one group of fields is, as a percentage text ("67%"); count is the number of
     * fields the group has. Null for an unknown group.
     */
    public static String getFullRatio(CarEntity entity, int group, int count) {
        // Picks the group's fields, then counts those that hold non-blank text. For example,
        // insurance and bxCity set with bxExpireTime empty gives filled = 2; with count 3 that
        // returns 2 * 100 / 3 = 66, so "66%", because integer division drops the fraction.
        String[] fields;
        switch (group) {
            case GROUP_INSURANCE:
                fields = new String[]{entity.insurance, entity.bxExpireTime, entity.bxCity};
                break;
            case GROUP_MAINTAIN:
                fields = new String[]{entity.totalMile, entity.mmile, entity.maintainMile,
                        entity.lastMileTime};
                break;
            case GROUP_LICENSE:
                fields = new String[]{entity.plate, entity.register, entity.carFrameNo,
                        entity.engine, entity.drivingFileNum, entity.nsExpireTime};
                break;
            // An unknown group returns before count is used, so no division happens on this path.
            default:
                return null;
        }
        int filled = 0;
        for (String field : fields) {
            // A field holding only spaces counts as empty, the same as null.
            if (field != null && field.trim().length() > 0) {
                filled++;
            }
        }
        // Multiplying before dividing keeps the whole percent. A count of 0 throws
        // ArithmeticException, and a count smaller than the group's field number can give more
        // than "100%".
        return filled * 100 / count + "%";
    }

    @Override
    public Object clone() {
        // Object.clone copies every field into a new CarEntity. All fields are Strings or ints, so
        // setters on the copy leave this entity unchanged.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable because the class implements Cloneable; wrapping the exception keeps
            // clone free of a checked exception.
            throw new AssertionError(e);
        }
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getGid() {
        return gid;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getCarTypePath() {
        return carTypePath;
    }

    public void setCarTypePath(String carTypePath) {
        this.carTypePath = carTypePath;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getUserdefined() {
        return userdefined;
    }

    public void setUserdefined(int userdefined) {
        this.userdefined = userdefined;
    }

    public String getGasno() {
        return gasno;
    }

    public void setGasno(String gasno) {
        this.gasno = gasno;
    }

    public String getDin() {
        return din;
    }

    public void setDin(String din) {
        this.din = din;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public boolean isBind() {
        // Only 1 reads as bound; both 2 and the default 0 of a field that was never set give
        // false.
        return bind == 1;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public int getOverallright() {
        return overallright;
    }

    public void setOverallright(int overallright) {
        this.overallright = overallright;
    }

    public String getWzname() {
        return wzname;
    }

    public void setWzname(String wzname) {
        this.wzname = wzname;
    }

    public void setWzcode(String wzcode) {
        this.wzcode = wzcode;
    }

    public boolean isNeedEngineNo() {
        // Only the exact text "1" means needed, so the null of an entity from getCarEntity reads
        // as not needed.
        return "1".equals(needengine);
    }

    public void setNeedengine(String needengine) {
        this.needengine = needengine;
    }

    public boolean isNeedVin() {
        return "1".equals(needvin);
    }

    public void setNeedvin(String needvin) {
        this.needvin = needvin;
    }

    public boolean isNeedVfn() {
        return "1".equals(needvfn);
    }

    public void setNeedvfn(String needvfn) {
        this.needvfn = needvfn;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getInsure() {
        return insure;
    }

    public void setInsure(String insure) {
        this.insure = insure;
    }

    public String getBxExpireTime() {
        return bxExpireTime;
    }

    public void setBxExpireTime(String bxExpireTime) {
        this.bxExpireTime = bxExpireTime;
    }

    public String getBxCity() {
        return bxCity;
    }

    public void setBxCity(String bxCity) {
        this.bxCity = bxCity;
    }

    public void setBxcode(String bxcode) {
        this.bxcode = bxcode;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getCarFrameNo() {
        return carFrameNo;
    }

    public void setCarFrameNo(String carFrameNo) {
        this.carFrameNo = carFrameNo;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getDrivingFileNum() {
        return drivingFileNum;
    }

    public void setDrivingFileNum(String drivingFileNum) {
        this.drivingFileNum = drivingFileNum;
    }

    public String getNsExpireTime() {
        return nsExpireTime;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getMmile() {
        return mmile;
    }

    public void setMmile(String mmile) {
        this.mmile = mmile;
    }

    public String getMaintainMile() {
        return maintainMile;
    }

    public void setMaintainMile(String maintainMile) {
        this.maintainMile = maintainMile;
    }

    public String getLastMileTime() {
        return lastMileTime;
    }

    public void setLastMileTime(String lastMileTime) {
        this.lastMileTime = lastMileTime;
    }

    public String getLastUpdateMileTime() {
        return lastUpdateMileTime;
    }
}
