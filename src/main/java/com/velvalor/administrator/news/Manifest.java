package com.velvalor.administrator.news;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.yss11l0w.x1ac.permission.C2D_MESSAGE";
    }
}
