/*
 * One member entry of a team creation request; ishead is an int flag.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * A member of a new team circle: member id, member type and whether he leads the team.
 */
public class TeamCreateRequest {

    public String mid;
    public int mtype;
    public int ishead;
}
