/*
 * Builds the history detail query request and passes the response to the shared detail parser.
 * Accounts configured as secondary use code 585047 and send both the main account and the member
 * account. Other accounts use 310301 and store that code as the interface_name running parameter,
 * which the parser reads to pick its field config. Both variants send start and end dates as
 * yyyyMMdd.
 */
package kd.ebg.aqap.banks.bocom.dc.service.detail;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/*历史明细*/
public class HisDetailImpl extends AbstractDetailImpl implements IHisDetail {

    public HisDetailImpl() {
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

        // BASIC_ISO_DATE on a LocalDate gives plain yyyyMMdd with no offset.
        String startDate = request.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE);
        String endDate = request.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE);
        Element root;
        Element body;
        if (BankBusinessConfig.isSecondaryAccount(accNo)) {
            //二级账户： 被归集的收款账户发起交易，按交易代码 585047账户交易明细查询
            root = BOCOM_DC_Packer.packRoot("585047");
            body = JDomUtils.addChild(root, "body");
            // The main account is looked up from configuration by the member account number.
            JDomUtils.addChild(body, "man-acno", BankBusinessConfig.getUpAccount(accNo));
            JDomUtils.addChild(body, "mbr-acno", accNo);
        } else {
            //主账户： 某个来款账户独自发起的的交易，按交易代码 310301交易明细查询
            root = BOCOM_DC_Packer.packRoot("310301");
            body = JDomUtils.addChild(root, "body");
            JDomUtils.addChild(body, "acno", accNo);
            // Set only on this branch; the parser uses it to choose the detail field config.
            RequestContextUtils.setRunningParam("interface_name", "310301");
        }
        JDomUtils.addChild(body, "start_date", startDate);
        JDomUtils.addChild(body, "end_date", endDate);
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        // Both history and today queries go through the same record parsing.
        List<DetailInfo> detailInfos = DetailParser.parseHisDetail(request, responseStr);
        return new EBBankDetailResponse(detailInfos);
    }

    @Override
    public String getDeveloper() {
        return "chen hua";
    }

    @Override
    public String getBizCode() {
        // Reports 310301 even when the secondary-account branch sends 585047.
        return "310301";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("历史明细查询", "HisDetailImpl_0", "ebg-aqap-banks-bocom-dc");
    }
}
