/*
 * Read by IntroRankHolder, which loads rankurl into its web view.
 */
package cn.obnotra.iov.app.discovery.activity.model;

/**
 * The ranking row of an activity's page, opening rankurl.
 */
public class IntroRankEntity {

    public String rankurl;
}
