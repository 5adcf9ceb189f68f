/*
 * Serializable so it can sit in ActivityEntity's friends list; IntroParticipantHolder matches uid
 * against the organizer id.
 */
package cn.obnotra.iov.app.discovery.activity.model;

import java.io.Serializable;

/**
 * A user who signed up for an activity.
 */
public class ParticipantEntity implements Serializable {

    public String uid;
    public String nickname;
    public String pic;
}
