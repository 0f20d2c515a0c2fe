package com.talmevik.firefly.entity;

/**
 * Answer of the version check. No screen reads a field of it yet.
 */
public class ApkData {
}
