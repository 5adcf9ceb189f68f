/*
 * Adds one string field to the inherited CommonTextPrompt texts; it can only be read, through
 * getHeader.
 */
package cn.obnotra.iov.app.sys.data;

/**
 * 车队队长转让的提醒：header 是新队长
 */
public class TeamTransferData extends CommonTextPrompt {

    private static final long serialVersionUID = 1L;

    private String header;

    public String getHeader() {
        return header;
    }
}
