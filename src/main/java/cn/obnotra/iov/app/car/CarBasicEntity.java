package cn.obnotra.iov.app.car;

/**
 * The basic info of another user's car, as the other car's home keeps it. Nothing reads it yet.
 */
public class CarBasicEntity {
}
