/*
 * A plain holder filled field by field. CarDetectionItemAdapter.open leaves pType unset.
 */
package cn.obnotra.iov.app.car.condition;

/**
 * 车况里的一个异常项：所属分类、类型、标题、说明和该项的数据
 */
public class CarDetectionAbnormalEntity {

    public String pType;
    public String type;
    public String title;
    public String des;
    public Object data;
}
