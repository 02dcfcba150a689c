/*
 * Holds a fixed array of nine integer resource ids, none computed at run time.
 */
package com.galnovan.length.measurement;

/**
 * 资源 id 数组
 */
public final class ResourceIds {
    public static final int[] ids = new int[]{2130903162, 2130903163, 2130903164, 2130903165, 2130903166, 2130903439, 2130903555, 2130903556, 2130903557};
}
