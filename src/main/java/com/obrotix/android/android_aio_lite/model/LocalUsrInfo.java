/*
 * Groups the server address and port with a user name and password. They are set together by the
 * four-argument constructor or one by one through the setters. The no-argument constructor leaves
 * the strings null and the port 0 until the setters run.
 */
package com.obrotix.android.android_aio_lite.model;

public class LocalUsrInfo {

    private String mSvrAddr;
    private String mUsrName;
    private String mUsrPass;
    /**
     * Kept as a plain int with no range check here, so values outside 0 to 65535 pass through.
     */
    private int mSvrPort;

    public LocalUsrInfo(String svrAddr,String usrName,String usrPass,int svrPort){
        this.mSvrAddr = svrAddr;
        this.mUsrName = usrName;
        this.mUsrPass = usrPass;
        this.mSvrPort = svrPort;
    }

    public String getSvrAddr() {
        return mSvrAddr;
    }

    public int getSvrPort() {
        return mSvrPort;
    }

    public String getUsrName() {
        return mUsrName;
    }

    public String getUsrPass() {
        return mUsrPass;
    }

    public void setSvrAddr(String svrAddr) {
        mSvrAddr = svrAddr;
    }

    public void setSvrPort(int svrPort) {
        mSvrPort = svrPort;
    }

    public void setUsrName(String usrName) {
        mUsrName = usrName;
    }

    public void setUsrPass(String usrPass) {
        mUsrPass = usrPass;
    }

    public LocalUsrInfo() {
    }


    @Override
    public String toString() {
        return "LocalUsrInfo{" +
                "mSvrAddr='" + mSvrAddr + '\'' +
                ", mUsrName='" + mUsrName + '\'' +
                ", mUsrPass='" + mUsrPass + '\'' +
                ", mSvrPort=" + mSvrPort +
                '}';
    }
}
