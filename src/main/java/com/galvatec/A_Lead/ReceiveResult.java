/*
 * Plain data holders read through getters. The outer class and CompData declare no constructors
 * with arguments or setters, so their package-private fields can only be assigned from elsewhere
 * in com.galvatec.A_Lead or by reflection. ProfileData also offers constructors and setters for
 * the user's account and contact details, and it carries a profile Bitmap.
 */
package com.galvatec.A_Lead;

import android.graphics.Bitmap;

public class ReceiveResult {

    /**
     * Each field stays null until code outside this class assigns it, so each getter can return
     * null.
     */
    String dealerName,dealerMob,cMobile,cName,cEmail,cBranch,cSoftware,softID,soft_acction,softdate,msg,validity;
    String division_name, dealer_code,agent_today_post,do_today_post;

    public String getAgtTodayPost(){
        return agent_today_post;
    }
    public String getDOTodayPost(){
        return do_today_post;
    }
    public String getdealerName(){
        return dealerName;
    }

    public String getdealerMob(){
        return dealerMob;
    }

    public String getcMobile(){
        return cMobile;
    }

    public String getcName(){
        return cName;
    }

    public String getcEmail(){
        return cEmail;
    }

    public String getcBranch(){
        return cBranch;
    }

    public String getcSoftware(){
        return cSoftware;
    }

    /**
     * The getter names differ from the field names: getcsoftID returns softID and getcsoft_acction
     * returns soft_acction.
     */
    public String getcsoftID(){
        return softID;
    }

    public String getcsoft_acction(){
        return soft_acction;
    }

    public String getDivision_name(){
        return division_name;
    }

    public String getDealer_code(){
        return dealer_code;
    }

    public String getMsg(){
        return msg;
    }
    public String getValidity(){
        return validity;
    }
    public String getSoftDate(){
        return softdate;
    }

    /**
     * Static, so instances need no enclosing ReceiveResult. The three constructors fill different
     * subsets of the fields. msg has no setter and is only read here.
     */
    public static class ProfileData{
        String userName,userEmail,userMobile,divisionCode,branchCode,dealerCode,
                validity,regDate,fullDate,deviceId,designations,custom,msg,post,address,website;
        /**
         * ProfileData does not implement Serializable, and this Bitmap is held directly in memory.
         */
        Bitmap profile;

        public ProfileData(){

        }

        public String getMsg(){
            return msg;
        }

        public Bitmap getProfile() {
            return profile;
        }

        public void setProfile(Bitmap profile) {
            this.profile = profile;
        }

        /**
         * The parameter order differs from the field declaration order: deviceId comes before
         * validity, regDate and fullDate, and designations comes last. Callers must follow this
         * signature.
         */
        public ProfileData(String userName, String userEmail, String userMobile, String divisionCode, String branchCode, String dealerCode, String deviceId, String validity, String regDate, String fullDate, String designations){
            this.userName = userName;
            this.designations = designations;
            this.userEmail = userEmail;
            this.userMobile = userMobile;
            this.divisionCode = divisionCode;
            this.branchCode = branchCode;
            this.dealerCode = dealerCode;
            this.deviceId = deviceId;
            this.validity = validity;
            this.regDate = regDate;
            this.fullDate = fullDate;
        }

        /**
         * Sets only custom, so every other getter returns null for such an instance.
         */
        public ProfileData(String custom){
            this.custom = custom;
        }

        /**
         * Returns designations under the method name as spelled.
         */
        public String getDegignation(){
            return designations;
        }

        public String getUserName(){
            return userName;
        }
        public String getUserEmail(){
            return userEmail;
        }

        public String getUserMobile(){
            return userMobile;
        }

        public String getDivisionCode(){
            return divisionCode;
        }

        public String getBranchCode(){
            return branchCode;
        }

        public String getDealerCode(){
            return dealerCode;
        }

        public String getDeviceId(){
            return deviceId;
        }

        public String getValidity(){
            return validity;
        }

        public String getRegDate(){
            return regDate;
        }

        public String getFullDate(){
            return fullDate;
        }

        public String getCustom(){
            return custom;
        }

        /**
         * These setters overwrite the name, mobile and email fields after construction. post,
         * address and website can be filled only through their setters.
         */
        public void setName(String name) {
            this.userName = name;
        }
        public void setMobile(String mobile) {
            this.userMobile = mobile;
        }
        public void setEmail(String email) {
            this.userEmail = email;
        }
        public void setPost(String post) {
            this.post = post;
        }
        public void setAddress(String address) {
            this.address = address;
        }
        public void setWebsite(String website) {
            this.website = website;
        }

        public String getPost() {
            return post;
        }

        public String getAddress() {
            return address;
        }

        public String getWebsite() {
            return website;
        }
    }

    /**
     * Holds three strings that have no setters or constructor arguments.
     */
    public static class CompData{

        String dealer, data, phone;

        public String getData(){
            return data;
        }

        public String getDealer(){
            return dealer;
        }

        public String getPhone(){
            return phone;
        }
    }
}
