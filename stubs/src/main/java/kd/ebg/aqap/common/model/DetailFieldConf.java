// Stand-in for the gateway platform: field layout of an unstructured detail row.
package kd.ebg.aqap.common.model;

import java.util.List;

public class DetailFieldConf {

    private String split;
    private List<String> detailFields;

    public String getSplit() {
        return split;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    public List<String> getDetailFields() {
        return detailFields;
    }

    public void setDetailFields(List<String> detailFields) {
        this.detailFields = detailFields;
    }
}
