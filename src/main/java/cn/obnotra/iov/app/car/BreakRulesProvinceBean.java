/*
 * Two public fields and no logic; readers tell rows apart by province.
 */
package cn.obnotra.iov.app.car;

/**
 * A row of the violation city list: an index row has only the acronym (province empty), a city
 * row the province (or city) name.
 */
public class BreakRulesProvinceBean {

    public String province;
    public String acronym;
}
