/*
 * One page of pending friend requests plus the server's total page count, which tells the reader
 * whether requesting another pageIndex is worthwhile.
 */
package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.bean.JPushBean;

import java.util.List;

/**
 * 一页待处理的好友请求
 */
public class RequestListEvent {
    private List<JPushBean> jPushBeanList;
    private int totalPage;

    public RequestListEvent(List<JPushBean> jPushBeanList, int totalPage) {
        this.jPushBeanList = jPushBeanList;
        this.totalPage = totalPage;
    }

    public List<JPushBean> getjPushBeanList() {
        return jPushBeanList;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
