package com.oblatia.pregnancy.data.chunyu;

import java.util.List;

/**
 * 问诊前的检查
 */
public class ChunYuCheckAskDO {
    private List<String> problem_image;
    private String hospital_type_id;
    private String problem;

    public List<String> getProblem_image() {
        return problem_image;
    }

    public void setProblem_image(List<String> problem_image) {
        this.problem_image = problem_image;
    }

    public String getHospital_type_id() {
        return hospital_type_id;
    }

    public void setHospital_type_id(String hospital_type_id) {
        this.hospital_type_id = hospital_type_id;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }
}
