/*
 * Plain Serializable data holder for a response with a numeric status and a data block; it has no
 * logic, only fields with getters and setters. DataBean groups one ControlBean of String values
 * with three lists of ItemsBean ids, PropsBean entries and CoinMaxBean ranges. Nothing is
 * validated or defaulted beyond Java's own defaults, so callers read values through the getters
 * and must handle nulls and zeros themselves.
 */
package com.cyvora.tallycity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * renaming a member changes it and makes older serialized instances fail to read with
 * InvalidClassException.
 */
public class AdBean implements Serializable {

    /**
     * Defaults to 0 when never set; the class attaches no meaning to any value.
     */
    private int status;
    /**
     * Null until setData is called, so a chain such as getData().getControl() needs a null check.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must stay Serializable, as must every nested bean: serializing an AdBean walks into data and
     * every list element, and any non-Serializable object there throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private ControlBean control;
        /**
         * Declared as the List interface, so serialization also needs the concrete list assigned
         * here to be serializable, as ArrayList is.
         */
        private List<ItemsBean> items;
        private List<PropsBean> props;
        private List<CoinMaxBean> coinMax;

        public ControlBean getControl() {
            return control;
        }

        public void setControl(ControlBean control) {
            this.control = control;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes a caller makes to it show
         * up in this bean and in any later getItems call.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Stores the reference as given, including null; the other list setters behave the same
         * way.
         */
        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public List<PropsBean> getProps() {
            return props;
        }

        public void setProps(List<PropsBean> props) {
            this.props = props;
        }

        public List<CoinMaxBean> getCoinMax() {
            return coinMax;
        }

        public void setCoinMax(List<CoinMaxBean> coinMax) {
            this.coinMax = coinMax;
        }

        /**
         * Every value here is a String, so an absent value reads as null and any comparison or
         * parsing is left to the caller.
         */
        public static class ControlBean implements Serializable {

            /**
             * Field names keep their exact spelling and case, including the underscores and the
             * capitalised SplashAD; they are part of the serialized form, so renaming one changes
             * it.
             */
            private String novice_swith;
            private String redrain_swith;
            private String turntable_swith;
            private String scratch_swith;
            private String lawn_swith;
            private String newwechat_swith;
            private String wechat_swith;
            private String sign_swith;
            private String withdraw_swith;
            private String newwithdraw_swith;
            private String SplashAD;

            public String getNewwithdraw_swith() {
                return newwithdraw_swith;
            }

            public void setNewwithdraw_swith(String newwithdraw_swith) {
                this.newwithdraw_swith = newwithdraw_swith;
            }

            public String getNovice_swith() {
                return novice_swith;
            }

            public void setNovice_swith(String novice_swith) {
                this.novice_swith = novice_swith;
            }

            public String getRedrain_swith() {
                return redrain_swith;
            }

            public void setRedrain_swith(String redrain_swith) {
                this.redrain_swith = redrain_swith;
            }

            public String getTurntable_swith() {
                return turntable_swith;
            }

            public void setTurntable_swith(String turntable_swith) {
                this.turntable_swith = turntable_swith;
            }

            public String getScratch_swith() {
                return scratch_swith;
            }

            public void setScratch_swith(String scratch_swith) {
                this.scratch_swith = scratch_swith;
            }

            public String getLawn_swith() {
                return lawn_swith;
            }

            public void setLawn_swith(String lawn_swith) {
                this.lawn_swith = lawn_swith;
            }

            public String getNewwechat_swith() {
                return newwechat_swith;
            }

            public void setNewwechat_swith(String newwechat_swith) {
                this.newwechat_swith = newwechat_swith;
            }

            public String getWechat_swith() {
                return wechat_swith;
            }

            public void setWechat_swith(String wechat_swith) {
                this.wechat_swith = wechat_swith;
            }

            public String getSign_swith() {
                return sign_swith;
            }

            public void setSign_swith(String sign_swith) {
                this.sign_swith = sign_swith;
            }

            public String getWithdraw_swith() {
                return withdraw_swith;
            }

            public void setWithdraw_swith(String withdraw_swith) {
                this.withdraw_swith = withdraw_swith;
            }

            public String getSplashAD() {
                return SplashAD;
            }

            /**
             * The parameter shadows the field of the same name, so the this qualifier is what
             * makes the assignment reach the field.
             */
            public void setSplashAD(String SplashAD) {
                this.SplashAD = SplashAD;
            }
        }

        /**
         * Holds a single int; an unset pid reads as 0, which a caller cannot tell apart from a
         * real 0.
         */
        public static class ItemsBean implements Serializable {

            private int pid;

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }
        }

        /**
         * Mixes int and String values: the five int fields read as 0 when unset, the six String
         * fields as null.
         */
        public static class PropsBean implements Serializable {

            private int id;
            private int Type;
            private int IsShow;
            private int UnlockType;
            private int UnlockValue;
            private String Name;
            private String ModelName;
            private String UiName;
            /**
             * Kept as a String, so any numeric use needs parsing by the caller, which can throw
             * NumberFormatException on a non-numeric value.
             */
            private String IncomeRate;
            private String Effect;
            private String Sound;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public int getIsShow() {
                return IsShow;
            }

            public void setIsShow(int IsShow) {
                this.IsShow = IsShow;
            }

            public int getUnlockType() {
                return UnlockType;
            }

            public void setUnlockType(int UnlockType) {
                this.UnlockType = UnlockType;
            }

            public int getUnlockValue() {
                return UnlockValue;
            }

            public void setUnlockValue(int UnlockValue) {
                this.UnlockValue = UnlockValue;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getModelName() {
                return ModelName;
            }

            public void setModelName(String ModelName) {
                this.ModelName = ModelName;
            }

            public String getUiName() {
                return UiName;
            }

            public void setUiName(String UiName) {
                this.UiName = UiName;
            }

            public String getIncomeRate() {
                return IncomeRate;
            }

            public void setIncomeRate(String IncomeRate) {
                this.IncomeRate = IncomeRate;
            }

            public String getEffect() {
                return Effect;
            }

            public void setEffect(String Effect) {
                this.Effect = Effect;
            }

            public String getSound() {
                return Sound;
            }

            public void setSound(String Sound) {
                this.Sound = Sound;
            }
        }

        /**
         * Three plain ints with no check between them: nothing keeps low at or below high or count
         * non-negative, and the setters store any value, such as low 50 with high 10.
         */
        public static class CoinMaxBean implements Serializable {

            private int low;
            private int high;
            private int count;

            public int getLow() {
                return low;
            }

            public void setLow(int low) {
                this.low = low;
            }

            public int getHigh() {
                return high;
            }

            public void setHigh(int high) {
                this.high = high;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }
}
