/*
 * Stand-in for Umeng update's answer: the update server can't be had here.
 */
package com.umeng.update;

/**
 * This class has no fields, unlike Umeng's, which holds the new version's details.
 */
public class UpdateResponse {
}
