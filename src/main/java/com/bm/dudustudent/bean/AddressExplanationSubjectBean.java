/*
 * Parcelable reply of subjectaddressexplanation. The outer bean carries status and msg and nests a
 * DataBean. That DataBean holds lists of SubjectBean, AddressBean and ExplanationBean, plus one
 * AddressBean for the student. Every field starts as "" or an empty list, so a freshly built bean
 * has no null getters. Each class writes its fields in a fixed order, and its Parcel constructor
 * reads them back in that same order. Nested beans travel either through writeParcelable and
 * readParcelable with a class loader, or through typed lists rebuilt by the element class's
 * CREATOR.
 */
package com.bm.dudustudent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of subjectaddressexplanation: subjects, saved and common addresses, and the tariff bands
 * of a date. Handed to the confirm screen under the extra "json".
 */
public class AddressExplanationSubjectBean implements Parcelable {

    private String status = "";
    private String msg = "";
    private DataBean data = new DataBean();

    public AddressExplanationSubjectBean() {
    }

    /**
     * Reads status, msg and data in the order writeToParcel writes them. Swapping or adding a
     * field on one side only would shift every later value.
     */
    protected AddressExplanationSubjectBean(Parcel in) {
        status = in.readString();
        msg = in.readString();
        // DataBean's class loader is passed because readParcelable resolves the class name written
        // into the parcel, and the framework's default loader does not see app classes.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(msg);
        // writeParcelable writes DataBean's class name before its fields, and readParcelable above
        // resolves that name. A null data is written as a null entry and read back as null.
        dest.writeParcelable(data, flags);
    }

    /**
     * Intent extras and readParcelable look up this static CREATOR by reflection. Without it,
     * unparcelling the bean fails.
     */
    public static final Creator<AddressExplanationSubjectBean> CREATOR =
            new Creator<AddressExplanationSubjectBean>() {
        @Override
        public AddressExplanationSubjectBean createFromParcel(Parcel in) {
            return new AddressExplanationSubjectBean(in);
        }

        @Override
        public AddressExplanationSubjectBean[] newArray(int size) {
            return new AddressExplanationSubjectBean[size];
        }
    };

    /**
     * isNew "N" = an exam booking already exists.
     */
    public static class DataBean implements Parcelable {

        private String isNew = "";
        private List<SubjectBean> dicList = new ArrayList<>();
        /**
         * getCollList returns this list itself, so a row changed through setIsVip changes the
         * entry inside this DataBean.
         */
        private List<AddressBean> collList = new ArrayList<>();
        /** The student's common address (id and isVip stay empty). */
        private AddressBean student = new AddressBean();
        /**
         * Tariff bands of the requested date. Nothing here sorts or filters them, so they keep the
         * reply's order.
         */
        private List<ExplanationBean> teaBillList = new ArrayList<>();

        public DataBean() {
        }

        /**
         * The read order is isNew, dicList, collList, student, teaBillList, the same as
         * writeToParcel. Each createTypedArrayList builds a new ArrayList through the element's
         * CREATOR. A list written as null by writeTypedList comes back as null, not as an empty
         * list.
         */
        protected DataBean(Parcel in) {
            isNew = in.readString();
            dicList = in.createTypedArrayList(SubjectBean.CREATOR);
            collList = in.createTypedArrayList(AddressBean.CREATOR);
            // Only student goes through readParcelable, so it carries its class name and needs
            // AddressBean's loader.
            student = in.readParcelable(AddressBean.class.getClassLoader());
            teaBillList = in.createTypedArrayList(ExplanationBean.CREATOR);
        }

        public String getIsNew() {
            return isNew;
        }

        public List<SubjectBean> getDicList() {
            return dicList;
        }

        public List<AddressBean> getCollList() {
            return collList;
        }

        public AddressBean getStudent() {
            return student;
        }

        public List<ExplanationBean> getTeaBillList() {
            return teaBillList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(isNew);
            // writeTypedList writes the size and then each element through its own writeToParcel,
            // with no class names. The reading side must therefore name the same CREATOR.
            dest.writeTypedList(dicList);
            dest.writeTypedList(collList);
            dest.writeParcelable(student, flags);
            dest.writeTypedList(teaBillList);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * A subject that can be booked (科目一 … 科目四).
         */
        public static class SubjectBean implements Parcelable {

            /**
             * This is the only field, so each subject takes exactly one string in the parcel.
             */
            private String dicName = "";

            public SubjectBean() {
            }

            protected SubjectBean(Parcel in) {
                dicName = in.readString();
            }

            public String getDicName() {
                return dicName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(dicName);
            }

            public static final Creator<SubjectBean> CREATOR = new Creator<SubjectBean>() {
                @Override
                public SubjectBean createFromParcel(Parcel in) {
                    return new SubjectBean(in);
                }

                @Override
                public SubjectBean[] newArray(int size) {
                    return new SubjectBean[size];
                }
            };
        }

        /**
         * A saved address. The screens reuse isVip as the row's selected flag, "0" or "1".
         */
        public static class AddressBean implements Parcelable {

            private String id = "";
            private String address = "";
            /**
             * Latitude and longitude stay as the received text; nothing in this class parses them
             * into numbers.
             */
            private String latit = "";
            private String longit = "";
            private String isVip = "";

            public AddressBean() {
            }

            /**
             * Reads five strings in writeToParcel's order: id, address, latit, longit, isVip.
             */
            protected AddressBean(Parcel in) {
                id = in.readString();
                address = in.readString();
                latit = in.readString();
                longit = in.readString();
                isVip = in.readString();
            }

            public String getId() {
                return id;
            }

            public String getAddress() {
                return address;
            }

            public String getLatit() {
                return latit;
            }

            public String getLongit() {
                return longit;
            }

            public String getIsVip() {
                return isVip;
            }

            /**
             * This is the only setter in the file. Selection changes isVip in place on the element
             * held in collList or on student.
             */
            public void setIsVip(String isVip) {
                this.isVip = isVip;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(address);
                dest.writeString(latit);
                dest.writeString(longit);
                dest.writeString(isVip);
            }

            public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
                @Override
                public AddressBean createFromParcel(Parcel in) {
                    return new AddressBean(in);
                }

                @Override
                public AddressBean[] newArray(int size) {
                    return new AddressBean[size];
                }
            };
        }

        /**
         * A tariff band: timeSort 1 to 3, isWeek "1" = ordinary and "2" = VIP price; the times
         * begin with "HH:mm".
         */
        public static class ExplanationBean implements Parcelable {

            /**
             * Kept as text, not a number, so any ordering by band is left to the caller.
             */
            private String timeSort = "";
            private String isWeek = "";
            /**
             * Both times begin with "HH:mm", so the first five characters give hour and minute;
             * for example, "08:30:00" yields "08:30".
             */
            private String startTime = "";
            private String endTime = "";
            /**
             * The price stays as text; no parsing or rounding happens here.
             */
            private String amount = "";

            public ExplanationBean() {
            }

            /**
             * Reads five strings in writeToParcel's order: timeSort, isWeek, startTime, endTime,
             * amount.
             */
            protected ExplanationBean(Parcel in) {
                timeSort = in.readString();
                isWeek = in.readString();
                startTime = in.readString();
                endTime = in.readString();
                amount = in.readString();
            }

            public String getTimeSort() {
                return timeSort;
            }

            public String getIsWeek() {
                return isWeek;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getAmount() {
                return amount;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(timeSort);
                dest.writeString(isWeek);
                dest.writeString(startTime);
                dest.writeString(endTime);
                dest.writeString(amount);
            }

            /**
             * createTypedArrayList in DataBean uses this CREATOR to rebuild each band.
             */
            public static final Creator<ExplanationBean> CREATOR = new Creator<ExplanationBean>() {
                @Override
                public ExplanationBean createFromParcel(Parcel in) {
                    return new ExplanationBean(in);
                }

                @Override
                public ExplanationBean[] newArray(int size) {
                    return new ExplanationBean[size];
                }
            };
        }
    }
}
