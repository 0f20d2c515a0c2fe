package com.talmevik.firefly.entity;

import java.util.List;

/**
 * One page of cooperation tasks; the items have the task centre's task shape.
 */
public class TaskCenterMore {
    /**
     * Reuses TaskCenterData.TasklistBean so these items bind like the task centre's own.
     */
    private List<TaskCenterData.TasklistBean> list;

    public List<TaskCenterData.TasklistBean> getList() {
        return list;
    }

    public void setList(List<TaskCenterData.TasklistBean> list) {
        this.list = list;
    }
}
