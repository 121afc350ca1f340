/*
 * Serializable record of one time slot within a schedule: its start and end, an id, two counts,
 * and a separate start and end for taking a number. Every accessor stores or returns its field
 * unchanged.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.io.Serializable;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : TimeInterval
 * @Description : 挂号时间段信息
 */
public class TimeInterval implements Serializable {

    private String timeIntervalStart;
    private String timeIntervalEnd;
    private String id;
    /**
     * Primitive counts default to 0 when never set. Nothing here checks that reserveNum stays
     * within admitNum or that either count is non-negative.
     */
    private int admitNum;
    private int reserveNum;
    /**
     * Each start and end pair is read independently, and no check keeps any start before its end.
     */
    private String takeNoTimeEnd;
    private String takeNoTimeStart;


    public int getAdmitNum() {
        return admitNum;
    }

    public void setAdmitNum(int admitNum) {
        this.admitNum = admitNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getReserveNum() {
        return reserveNum;
    }

    public void setReserveNum(int reserveNum) {
        this.reserveNum = reserveNum;
    }

    public String getTakeNoTimeEnd() {
        return takeNoTimeEnd;
    }

    public void setTakeNoTimeEnd(String takeNoTimeEnd) {
        this.takeNoTimeEnd = takeNoTimeEnd;
    }

    public String getTakeNoTimeStart() {
        return takeNoTimeStart;
    }

    public void setTakeNoTimeStart(String takeNoTimeStart) {
        this.takeNoTimeStart = takeNoTimeStart;
    }


    public String getTimeIntervalEnd() {
        return timeIntervalEnd;
    }

    public void setTimeIntervalEnd(String timeIntervalEnd) {
        this.timeIntervalEnd = timeIntervalEnd;
    }

    public String getTimeIntervalStart() {
        return timeIntervalStart;
    }

    public void setTimeIntervalStart(String timeIntervalStart) {
        this.timeIntervalStart = timeIntervalStart;
    }
}
