/*
 * Returns TakuAdManage's shared instance as the PlantAdManage that every ad call goes through.
 */
package com.pelneria.javascript;

/**
 * Hands Creator the ad platform that this build carries. Taku is the only one.
 */
public class AdManage {
    public static PlantAdManage getInstance() {
        return TakuAdManage.getInstance();
    }
}
