/*
 * Adds the query needs of a violation-query city to CityBean. Each isNeed method compares one raw
 * string field with "1" or "0", so a field that is null or holds any other value reads as false.
 */
package cn.obnotra.iov.app.car;

import cn.obnotra.iov.app.bean.CityBean;

/**
 * A city of the violation query and what its query needs: engine, Class (frame), regist
 * (registration certificate) and verify are "1" when the number or code is asked for; engineno,
 * classno and registno are how many last characters are asked for, "0" for the whole number.
 * abbr is the plate prefix of the city, searchtype its query kind.
 */
public class BreakRulesCityBean extends CityBean {

    /**
     * Compared from the constant side, so a null field gives false and never throws.
     */
    private static final String NEED = "1";
    /**
     * Only the exact text "0" means the whole number; a count such as "6" makes the isNeedWhole
     * methods false, and the count itself is read from the field.
     */
    private static final String WHOLE = "0";

    public String abbr;
    public String searchtype;
    public String engine;
    public String engineno;
    public String Class;
    public String classno;
    public String regist;
    public String registno;
    public String verify;

    public boolean isNeedEngineNo() {
        return NEED.equals(engine);
    }

    public boolean isNeedWholeEngineNo() {
        return WHOLE.equals(engineno);
    }

    public boolean isNeedClassNo() {
        return NEED.equals(Class);
    }

    public boolean isNeedWholeClassNo() {
        return WHOLE.equals(classno);
    }

    public boolean isNeedRegistNo() {
        return NEED.equals(regist);
    }

    public boolean isNeedWholeRegistNo() {
        return WHOLE.equals(registno);
    }

    public boolean isNeedVerifyNo() {
        return NEED.equals(verify);
    }
}
