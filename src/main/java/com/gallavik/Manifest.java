package com.gallavik;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Generated from the manifest, so change the permission there rather than here.
         */
        public static final String C2D_MESSAGE="com.gallavik.permission.C2D_MESSAGE";
    }
}
