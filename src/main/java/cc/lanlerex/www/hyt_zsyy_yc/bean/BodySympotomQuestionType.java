package cc.lanlerex.www.hyt_zsyy_yc.bean;

/**
 * @Package : cc.lanlerex.www.hyt_zsyy_yc.bean
 * @ClassName : BodySympotomQuestionType
 * @Description : 问题选项符是否点击过
 */
public enum BodySympotomQuestionType {

    /**
     * 点击中
     */
    Checked,

    /**
     * 未点击
     */
    UnCheck;
}
