/*
 * Builds the current-day detail query request and passes the response to the shared detail parser.
 * Accounts configured as secondary use code 585047, send the main and member account numbers, and
 * set both start and end to today's date. Other accounts use 310201 and send only the account
 * number with no date range. They also store 310201 as the interface_name running parameter, which
 * the parser reads to choose its field config.
 */
package kd.ebg.aqap.banks.bocom.dc.service.detail;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 使用参数：账号
 */
public class TodayDetailImpl extends AbstractDetailImpl implements IDetail {

    public TodayDetailImpl() {
    }

    /**
     * 描述：明细交易打包
     *
     * @param request 明细请求对象
     * @return 请求报文
     */
    @Override
    public String pack(BankDetailRequest request) {
        BankAcnt acnt = request.getAcnt();
        String accNo = acnt.getAccNo();

        Element root;
        Element body;
        if (BankBusinessConfig.isSecondaryAccount(accNo)) {
            //二级账户： 被归集的收款账户发起交易，按交易代码 585047账户交易明细查询
            root = BOCOM_DC_Packer.packRoot("585047");
            body = JDomUtils.addChild(root, "body");
            //ManAcno: 主账号，  MbrAcno: 子账号
            JDomUtils.addChild(body, "man-acno", BankBusinessConfig.getUpAccount(accNo));
            JDomUtils.addChild(body, "mbr-acno", accNo);
            //StartDate与EndDate都是当天，都是yyyyMMdd
            JDomUtils.addChild(body, "start_date", DateTimeUtils.format(new Date(), "yyyyMMdd"));
            JDomUtils.addChild(body, "end_date", DateTimeUtils.format(new Date(), "yyyyMMdd"));
        } else {
            //主账户： 某个来款账户独自发起的的交易，按交易代码 310201交易明细查询
            root = BOCOM_DC_Packer.packRoot("310201");
            body = JDomUtils.addChild(root, "body");
            JDomUtils.addChild(body, "acno", accNo);
            // Set only for main accounts; the parser reads it to pick the field-matching config.
            RequestContextUtils.setRunningParam("interface_name", "310201");
        }
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        // Parsing is identical to the history path.
        List<DetailInfo> detailInfos = DetailParser.parseTodayDetail(request, responseStr);
        return new EBBankDetailResponse(detailInfos);
    }

    @Override
    public String getDeveloper() {
        return "chen hua";
    }

    @Override
    public String getBizCode() {
        // Reports 310201 even when the secondary-account branch sends 585047.
        return "310201";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("今日明细", "TodayDetailImpl_0", "ebg-aqap-banks-bocom-dc");
    }
}
