/*
 * Selects which provinces TableProducer.MakeOneTable puts into a table.
 */
package cn.obnotra.iov.app.car;

/**
 * The tables of the plate province picker: all provinces, or those whose pinyin starts with A to
 * H, I to P, Q to Z.
 */
public enum TableType {
    ALL, AToH, IToP, QToZ
}
