/*
 * Checks PingYinUtil: the index letter taken from a name's first character, and the full spelling
 * used for sorting.
 */
package cn.obnotra.iov.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The index letter of a name is the pinyin initial of its first character.
 */
public class PingYinUtilTest {

    @Test
    public void firstSpell() {
        assertEquals("Z", PingYinUtil.converterToFirstSpell("张三"));
        assertEquals("L", PingYinUtil.converterToFirstSpell("李四"));
        assertEquals("W", PingYinUtil.converterToFirstSpell("王"));
        assertEquals("A", PingYinUtil.converterToFirstSpell("啊"));
        assertEquals("Z", PingYinUtil.converterToFirstSpell("做"));
        assertEquals("C", PingYinUtil.converterToFirstSpell("陈"));
        assertEquals("Q", PingYinUtil.converterToFirstSpell("钱"));
        // A non-Chinese first character is returned as it is, lowercase kept; an empty name gives
        // "".
        assertEquals("t", PingYinUtil.converterToFirstSpell("tom"));
        assertEquals("1", PingYinUtil.converterToFirstSpell("123"));
        assertEquals("", PingYinUtil.converterToFirstSpell(""));
    }

    @Test
    public void sortSpelling() {
        // getPingYin gives capital initials for Chinese, and the whole word in capitals for Latin
        // text.
        assertEquals("ZS", PingYinUtil.getPingYin("张三"));
        assertEquals("TOM", PingYinUtil.getPingYin("Tom"));
    }
}
