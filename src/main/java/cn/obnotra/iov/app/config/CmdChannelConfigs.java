/*
 * Mutable static endpoints for the command channel and messenger server; until assigned, the hosts
 * are null and the ports 0.
 */
package cn.obnotra.iov.app.config;

/**
 * 命令通道与消息服务器的地址，由 DynamicDomainManager 从服务器下发的配置设置
 */
public final class CmdChannelConfigs {

    public static String cmdHost;
    public static int cmdPort;
    public static String messengerHost;
    public static int messengerPort;

    private CmdChannelConfigs() {
    }
}
