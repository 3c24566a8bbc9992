/*
 * Holds the date of the last Norberen ad load, which AdsManager stores as an object preference.
 * @Expose lets Gson include the field when Gson honours that annotation. The nested builder just
 * forwards its one value to the one-argument constructor.
 */
package ru.brivinor.auto.objects;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class UserSettings {

    @Expose
    Date mLastShowDate;


    public static UserSettingsBuilder builder() {
        return new UserSettingsBuilder();
    }

    public UserSettings(Date lastShowDate) {
        mLastShowDate = lastShowDate;
    }

    public UserSettings() {

    }

    public void setLastShowDate(Date mLastShowDate) {
        this.mLastShowDate = mLastShowDate;
    }

    public Date getLastShowDate() {
        return mLastShowDate;
    }

    public static class UserSettingsBuilder {
        private Date lastShowDate;

        /**
         * Package-private, so code outside this package must go through builder().
         */
        UserSettingsBuilder() {
        }

        public UserSettings build() {
            return new UserSettings(this.lastShowDate);
        }

        public UserSettingsBuilder lastShowDate(Date lastShowDate) {
            this.lastShowDate = lastShowDate;
            return this;
        }

        @Override
        public String toString() {
            return "UserSettings.UserSettingsBuilder(lastShowDate=" + this.lastShowDate + ")";
        }
    }
}
