/*
 * Serializable grouping of Schedule entries under one hospital and department, identified by both
 * dept_id and deptSn. It stores what the setters receive and hands it back unchanged.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName : ScheduleDept
 */
public class ScheduleDept implements Serializable {

        private String hospital_id;
        private String dept_id;
        private String deptSn;
        /**
         * Null until setDatas is called. The list is kept by reference, and with no toString here
         * the inherited Object form is printed.
         */
        private List<Schedule> datas;

        public String getHospital_id() {
                return hospital_id;
        }

        public void setHospital_id(String hospital_id) {
                this.hospital_id = hospital_id;
        }

        public String getDept_id() {
                return dept_id;
        }

        public void setDept_id(String dept_id) {
                this.dept_id = dept_id;
        }

        public String getDeptSn() {
                return deptSn;
        }

        public void setDeptSn(String deptSn) {
                this.deptSn = deptSn;
        }

        public List<Schedule> getDatas() {
                return datas;
        }

        public void setDatas(List<Schedule> datas) {
                this.datas = datas;
        }
}
