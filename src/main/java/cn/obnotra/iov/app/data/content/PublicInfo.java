/*
 * Holds one followed public account: its merchant id, name, number, type code, logo and
 * chatGroupId, the group its chat runs in.
 */
package cn.obnotra.iov.app.data.content;

import java.io.Serializable;

/**
 * A public account the user follows, with the chat group the app talks to it in.
 */
public class PublicInfo implements Serializable {

    public String merchantId;
    public String publicName;
    public String publicNum;
    /** "1" a business account, "2" a personal one. */
    public String publicType;
    public String merchantLogo;
    public String chatGroupId;
}
