/*
 * An immutable options object built through its Builder. The Boolean stays null until setShowDay
 * is called, and CountdownView treats null as leaving the current setting unchanged.
 */
package com.talmevik.firefly.widget.countdownview;

/**
 * CountdownView 的动态显示配置，未设置的项保持原样
 */
public class DynamicConfig {

    /**
     * Boxed so that not set (null) can be told apart from false.
     */
    private Boolean isShowDay;

    private DynamicConfig(Builder builder) {
        this.isShowDay = builder.isShowDay;
    }

    public Boolean isShowDay() {
        return isShowDay;
    }

    public static class Builder {
        private Boolean isShowDay;

        public Builder setShowDay(boolean isShowDay) {
            this.isShowDay = isShowDay;
            return this;
        }

        public DynamicConfig build() {
            return new DynamicConfig(this);
        }
    }
}
