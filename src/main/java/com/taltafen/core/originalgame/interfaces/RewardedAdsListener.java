/*
 * Receives a new count of extra undos to grant.
 */
package com.taltafen.core.originalgame.interfaces;

public interface RewardedAdsListener {
    void setExtraUndo(int extraUndo);
}
