// Stand-in for the gateway platform: base of a plug-in's metadata, holding what baseConfigInit/metaDataInit set.
package kd.ebg.aqap.common.framework.bank.meta.template;

import java.util.List;

import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;

public abstract class FBEMetaDataTemplate implements BankMetaDataCollector {

    private String exchangeProtocol;
    private int timeOut;
    private String charSet;
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;
    // 前置机地址说明
    private String ipDesc;
    private String portName;
    private String portDesc;

    public Builder builder() {
        return new Builder();
    }

    public class Builder {
        private String ipDesc;
        private String portName;
        private String portDesc;

        public Builder ipDesc(String ipDesc) {
            this.ipDesc = ipDesc;
            return this;
        }

        public Builder portName(String portName) {
            this.portName = portName;
            return this;
        }

        public Builder portDesc(String portDesc) {
            this.portDesc = portDesc;
            return this;
        }

        public FBEMetaDataTemplate build() {
            FBEMetaDataTemplate.this.ipDesc = ipDesc;
            FBEMetaDataTemplate.this.portName = portName;
            FBEMetaDataTemplate.this.portDesc = portDesc;
            return FBEMetaDataTemplate.this;
        }
    }

    public String getExchangeProtocol() {
        return exchangeProtocol;
    }

    public void setExchangeProtocol(String exchangeProtocol) {
        this.exchangeProtocol = exchangeProtocol;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getCharSet() {
        return charSet;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getBankVersionName() {
        return bankVersionName;
    }

    public void setBankVersionName(String bankVersionName) {
        this.bankVersionName = bankVersionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getKeyNames() {
        return keyNames;
    }

    public void setKeyNames(List<String> keyNames) {
        this.keyNames = keyNames;
    }

    public String getIpDesc() {
        return ipDesc;
    }

    public String getPortName() {
        return portName;
    }

    public String getPortDesc() {
        return portDesc;
    }
}
