/*
 * Result of intelligent guidance. It holds a list of recommendations, and each one pairs possible
 * diseases with recommended departments, each entry carrying only a name. DiseaseListAdapter and
 * FacultyNameAdapter render the two inner lists.
 */
package cc.lanlerex.www.hyt_zsyy_yc.bean;

import java.util.List;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : SymptomQustionResult
 * @Description : 智能导诊结果
 */
public class SymptomQustionResult {

    /**
     * NameListAdapter calls size() on the list it gets, so a null recommends or inner list must
     * not reach an adapter.
     */
    private List<RecommendsEntity> recommends;

    public List<RecommendsEntity> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<RecommendsEntity> recommends) {
        this.recommends = recommends;
    }

    /**
     * 一条推荐：可能的疾病和推荐就诊的科室
     */
    public static class RecommendsEntity {

        /**
         * Gson binds fields by name, so these underscored names must match the JSON keys, and
         * renaming one changes which key is read.
         */
        private List<DiseaseListEntity> disease_list;
        private List<FacultyNameEntity> faculty_name;

        public List<DiseaseListEntity> getDisease_list() {
            return disease_list;
        }

        public void setDisease_list(List<DiseaseListEntity> disease_list) {
            this.disease_list = disease_list;
        }

        public List<FacultyNameEntity> getFaculty_name() {
            return faculty_name;
        }

        public void setFaculty_name(List<FacultyNameEntity> faculty_name) {
            this.faculty_name = faculty_name;
        }

        /**
         * 可能的疾病
         */
        public static class DiseaseListEntity {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * 推荐就诊的科室
         */
        public static class FacultyNameEntity {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
