/*
 * Bean for one day's visiting arrangement: the date and weekday as text, plus the doctors
 * scheduled that day. It is Serializable for passing between screens.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : Schedule
 * @Description : 某一天的出诊安排
 */
public class Schedule implements Serializable {

    private String date;
    private String week_day;
    /**
     * The list stays null until it is set.
     */
    private List<ScheduleDoctor> doctor;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek_day() {
        return week_day;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }

    public List<ScheduleDoctor> getDoctor() {
        return doctor;
    }

    public void setDoctor(List<ScheduleDoctor> doctor) {
        this.doctor = doctor;
    }
}
