/*
 * Wraps the match array of a live-score list; the array is stored and returned by reference, not
 * copied.
 */
package com.calrito.a8.entity;

/**
 * 比分直播列表
 */
public class LiveScore {
    private LiveScoreItem[] list;//比赛列表

    public LiveScoreItem[] getList() {
        return list;
    }

    public void setList(LiveScoreItem[] list) {
        this.list = list;
    }
}
