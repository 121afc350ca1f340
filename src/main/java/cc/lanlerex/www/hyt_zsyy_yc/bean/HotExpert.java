/*
 * A Doctor extended with schedule entries, so one object carries both profile and visiting times;
 * it inherits Serializable from Doctor.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.util.List;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : HotExpert
 * @Description : 名医信息（医生信息加出诊安排）
 */
public class HotExpert extends Doctor {

    private List<ScheduleDoctor> schedule;

    public List<ScheduleDoctor> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<ScheduleDoctor> schedule) {
        this.schedule = schedule;
    }
}
