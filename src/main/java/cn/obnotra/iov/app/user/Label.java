/*
 * Holds one label's name; because it is Serializable, instances can be written with Java
 * serialization.
 */
package cn.obnotra.iov.app.user;

import java.io.Serializable;

/**
 * One interest tag of a user, as stored in his labels JSON.
 */
public class Label implements Serializable {

    public String name;
}
