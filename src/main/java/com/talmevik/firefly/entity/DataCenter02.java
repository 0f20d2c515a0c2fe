/*
 * Pairs a TaskBean holding task_sq_profit_day and task_sq_profit_total with a PointUserBean of
 * click profit figures and yx counts. All values are strings stored and returned unchanged;
 * nothing here parses, sums or validates them, and each part stays null until its setter runs.
 */
package com.talmevik.firefly.entity;

public class DataCenter02 {
    private TaskBean task;
    /**
     * Null until setPoint_user runs; the getter returns that same instance, so edits through it
     * change this object.
     */
    private PointUserBean point_user;

    public TaskBean getTask() {
        return task;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }

    public PointUserBean getPoint_user() {
        return point_user;
    }

    public void setPoint_user(PointUserBean point_user) {
        this.point_user = point_user;
    }

    /**
     * Holds only the sq figures; DataCenter03 and 04 carry the same shape under qy and gl names,
     * so code handling all three must call a different getter for each.
     */
    public static class TaskBean {
        private String task_sq_profit_day;
        private String task_sq_profit_total;

        public String getTask_sq_profit_day() {
            return task_sq_profit_day;
        }

        public void setTask_sq_profit_day(String task_sq_profit_day) {
            this.task_sq_profit_day = task_sq_profit_day;
        }

        public String getTask_sq_profit_total() {
            return task_sq_profit_total;
        }

        public void setTask_sq_profit_total(String task_sq_profit_total) {
            this.task_sq_profit_total = task_sq_profit_total;
        }
    }

    /**
     * Declared separately from the matching nested classes in the other DataCenter types, so a
     * DataCenter02.PointUserBean cannot be passed where DataCenter01's type is expected.
     */
    public static class PointUserBean {
        private String click_profit;
        private String click_profit_day;
        private String click_profit_total;
        private String yx_num_change;
        private String yx_person_num;

        public String getYx_num_change() {
            return yx_num_change;
        }

        public void setYx_num_change(String yx_num_change) {
            this.yx_num_change = yx_num_change;
        }

        public String getYx_person_num() {
            return yx_person_num;
        }

        public void setYx_person_num(String yx_person_num) {
            this.yx_person_num = yx_person_num;
        }

        public String getClick_profit() {
            return click_profit;
        }

        public void setClick_profit(String click_profit) {
            this.click_profit = click_profit;
        }

        public String getClick_profit_day() {
            return click_profit_day;
        }

        public void setClick_profit_day(String click_profit_day) {
            this.click_profit_day = click_profit_day;
        }

        public String getClick_profit_total() {
            return click_profit_total;
        }

        public void setClick_profit_total(String click_profit_total) {
            this.click_profit_total = click_profit_total;
        }
    }
}
