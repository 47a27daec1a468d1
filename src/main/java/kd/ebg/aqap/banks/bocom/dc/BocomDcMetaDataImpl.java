/*
 * Supplies the framework with the metadata for one bank's direct-connect channel. It sets the
 * communication defaults, the connection-field help texts and the bank's identity, and declares
 * the login fields each customer fills in. It also lists the service classes and sequence-ID
 * creators, and gives the rules for numbering and de-duplicating transaction details. The methods
 * share no mutable state: each builds and returns a fresh collection or object when called. The
 * public key constants tie the login fields declared here to any code that reads the same settings
 * by name.
 */
package kd.ebg.aqap.banks.bocom.dc;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.service.balance.BatchBalanceImpl;
import kd.ebg.aqap.banks.bocom.dc.service.balance.DepositBalanceImpl;
import kd.ebg.aqap.banks.bocom.dc.service.balance.HisBalanceImpl;
import kd.ebg.aqap.banks.bocom.dc.service.balance.TodayBalanceImpl;
import kd.ebg.aqap.banks.bocom.dc.service.balancereconciliation.BalanceReconciliationImpl;
import kd.ebg.aqap.banks.bocom.dc.service.balancereconciliation.BalanceStatementImpl;
import kd.ebg.aqap.banks.bocom.dc.service.detail.HisDetailImpl;
import kd.ebg.aqap.banks.bocom.dc.service.detail.TodayDetailImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.allocation.AllocationQueryPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.company.AuthorizedPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.company.AuthorizedQueryPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.company.CompanyPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.company.CompanyQueryPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.IndividualPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.IndividualPayInTimeImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.IndividualQueryPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.IndividualQueryPayInTimeImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.SingleIndividualPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.FastPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.SingleFastPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.SingleSlowPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.SlowPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.otherbank.BatchPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.otherbank.BatchQueryPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.otherbank.SinglePayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.interface210234.PayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.otherbank.InternetBankPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.oversea.OverSeaPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.oversea.QueryOverSeaPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.util.BankBatchSeqIDCreator;
import kd.ebg.aqap.banks.bocom.dc.service.util.BankDetailSeqIDCreator;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * 交通银行直联版元数据配置
 */
public class BocomDcMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Key names for per-customer login settings; corp_no, user_no and signDate4Test are the keys
     * of the fields built in getBankLoginBanksConfig, so other code can use these constants
     * instead of repeating the strings.
     */
    public static final String corp_no = "corp_no";
    public static final String user_no = "user_no";
    public static final String signDate4Test = "signDate4Test";
    public static final String noteBackInfo = "noteBackInfo";

    /**
     * 公共配置
     */
    @Override
    public void baseConfigInit() {
        // Channel-wide defaults: requests go over HTTP and text is encoded as GBK. The timeout
        // value 3 is passed without a unit, so its meaning depends on how the template reads it.
        this.setExchangeProtocol("HTTP");
        this.setTimeOut(3);
        this.setCharSet("GBK");

        // Only the help texts for the IP and port fields are customised here. Each loadKDString
        // call takes a default Chinese text, a resource key and the resource project. The key must
        // stay unique per distinct text, or a translation would be shared by the wrong label.
        builder()
                .ipDesc(ResManager.loadKDString("安装交通银行网银企业端通讯机的服务器IP。", "BocomDcMetaDataImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]))
                .portName(ResManager.loadKDString("HTTP端口号", "BocomDcMetaDataImpl_1", "ebg-aqap-banks-bocom-dc", new Object[0]))
                .portDesc(ResManager.loadKDString("通讯机的本机HTTP端口号", "BocomDcMetaDataImpl_2", "ebg-aqap-banks-bocom-dc", new Object[0]))
                .build()
        ;

    }

    /**
     * 元数据配置信息
     */
    @Override
    public void metaDataInit() {
        // The name and the description reuse resource key BocomDcMetaDataImpl_3, so both always
        // show the same localized text. Changing one key alone would let them diverge.
        this.setBankName(ResManager.loadKDString("交通银行", "BocomDcMetaDataImpl_3", "ebg-aqap-banks-bocom-dc", new Object[0]));
        // BOCOM_DC is the version identifier and BOCOM the short identifier; the display names can
        // be translated, but these two strings are fixed.
        this.setBankVersionID("BOCOM_DC");
        this.setBankShortName("BOCOM");  //设置银行短标识
        this.setBankVersionName(ResManager.loadKDString("中国交通银行直联版", "BocomDcMetaDataImpl_4", "ebg-aqap-banks-bocom-dc", new Object[0]));
        this.setDescription(ResManager.loadKDString("交通银行", "BocomDcMetaDataImpl_3", "ebg-aqap-banks-bocom-dc", new Object[0]));
        // An empty, mutable key-name list is set rather than null.
        this.setKeyNames(Lists.newArrayList());
    }

    /**
     * Declares the four fields a customer configures for this channel, in display order. corp_no
     * and user_no pass two trailing false flags. signDate4Test and zzjgdm are marked set2Nullable,
     * so they may be left empty, and signDate4Test is also marked set2Date8. The user_no help text
     * gives a worked case: for a certificate named 12012111-302102110-01111 the user number is
     * 01111, the last dash-separated segment. zzjgdm is given as a literal key, not a constant.
     */
    @Override
    public List<BankLoginConfig> getBankLoginBanksConfig() {
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(corp_no,
                        new MultiLangEnumBridge("网银客户号", "BocomDcMetaDataImpl_5", "ebg-aqap-banks-bocom-dc"),
                        new MultiLangEnumBridge("标识企业身份，与网银的客户号一致", "BocomDcMetaDataImpl_6", "ebg-aqap-banks-bocom-dc"),
                        "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(user_no,
                        new MultiLangEnumBridge("用户号", "BocomDcMetaDataImpl_7", "ebg-aqap-banks-bocom-dc"),
                        new MultiLangEnumBridge("一般取银行提供的证书编号或证书文件名的最后一段内容，如12012111-302102110-01111，则用户号为01111。", "BocomDcMetaDataImpl_8", "ebg-aqap-banks-bocom-dc"),
                        "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(signDate4Test,
                        new MultiLangEnumBridge("银行测试系统日期", "BocomDcMetaDataImpl_9", "ebg-aqap-banks-bocom-dc"),
                        new MultiLangEnumBridge("银行测试服务器日期非当前系统日期，用于测试电票，正式环境留空。", "BocomDcMetaDataImpl_10", "ebg-aqap-banks-bocom-dc"),
                        "").set2Nullable().set2Date8(),
                BankLoginConfigUtil.getMlBankLoginConfig("zzjgdm",
                        new MultiLangEnumBridge("组织机构代码", "BocomDcMetaDataImpl_11", "ebg-aqap-banks-bocom-dc"),
                        new MultiLangEnumBridge("电票业务需要", "BocomDcMetaDataImpl_12", "ebg-aqap-banks-bocom-dc"),
                        "").set2Nullable());
    }

    /**
     * Returns a new list of every IBankService implementation this channel offers, grouped by the
     * inline comments into balances, details, several payment channels, fixed deposits, statements
     * and offshore payments. Several payment kinds are registered as a pair of a submit class and
     * a matching query class, for example CompanyPayImpl with CompanyQueryPayImpl.
     */
    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        return Lists.newArrayList(
                //查询余额
                TodayBalanceImpl.class
                , HisBalanceImpl.class
                //查询明细
                , TodayDetailImpl.class
                , BatchBalanceImpl.class
                , HisDetailImpl.class
                //直通车付款
                , AllocationPayImpl.class
                , AllocationQueryPayImpl.class
                , CompanyPayImpl.class
                , CompanyQueryPayImpl.class
                , AuthorizedPayImpl.class
                , AuthorizedQueryPayImpl.class
                , IndividualPayImpl.class
                , IndividualQueryPayImpl.class
                //即时通
                , IndividualPayInTimeImpl.class
                , IndividualQueryPayInTimeImpl.class
                , FastPayImpl.class
                , SlowPayImpl.class
                //批量通
                , BatchPayImpl.class
                , BatchQueryPayImpl.class
                , PretreatmentImpl.class
                // 网上银行跨行汇款
                , InternetBankPayImpl.class      //跨行支付
                , PayImpl.class
                // 单笔支付
                , SingleIndividualPayImpl.class // 单笔支付
                , SingleFastPayImpl.class       // 单笔即时通
                , SingleSlowPayImpl.class       // 单笔实时通
                , SinglePayImpl.class
                , DepositBalanceImpl.class        // 定期存款
                // 电子对账单
                , BalanceStatementImpl.class
                //余额对账单
                , BalanceReconciliationImpl.class
                // 国内-离岸付款业务
                , OverSeaPayImpl.class
                , QueryOverSeaPayImpl.class

        );
    }

    /**
     * Exactly one batch sequence-ID creator is registered for the channel.
     */
    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        return Lists.newArrayList(BankBatchSeqIDCreator.class);
    }

    /**
     * Exactly one detail sequence-ID creator is registered, alongside the batch one above.
     */
    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList(BankDetailSeqIDCreator.class);
    }

    /**
     * A new BankBusinessConfig is created on every call, so callers do not share one instance.
     */
    @Override
    public BankPropertyConfig getPropertyConfig() {
        return new BankBusinessConfig();
    }

    /**
     * Builds one rule set under the key default. accNo, transDate, Amount and serialNo map to
     * themselves, while oppAccNo and cdFlag both map to e. Keys are used exactly as written,
     * including the capitalised Amount. A HashMap is used, so iteration order of the rules is not
     * fixed.
     */
    @Override
    public Map<String, Map<String, String>> getDetailNoRule() {
        Map<String, Map<String, String>> result = new HashMap<>(16);
        Map<String, String> ruleMap = new HashMap<>(16);
        ruleMap.put("accNo", "accNo");
        ruleMap.put("oppAccNo", "e");
        ruleMap.put("transDate", "transDate");
        ruleMap.put("Amount", "Amount");
        ruleMap.put("cdFlag", "e");
        ruleMap.put("serialNo", "serialNo");
        result.put("default", ruleMap);
        return result;
    }

    /**
     * 明细唯一规则：账号、交易日期、明细序号、流水号
     *
     * @return 唯一规则
     */
    @Override
    public Map<String, String> getDetailUniqueRule() {
        // A LinkedHashMap keeps insertion order, so the unique key is always built from accNo,
        // transDate, detailSequence and logNo in that sequence, each compared as a STRING. Unlike
        // getDetailNoRule, this rule uses detailSequence and logNo rather than serialNo.
        Map<String, String> result = new LinkedHashMap<>(16);
        result.put("accNo", DetailUniqueTypeEnum.STRING.getType());
        result.put("transDate", DetailUniqueTypeEnum.STRING.getType());
        result.put("detailSequence", DetailUniqueTypeEnum.STRING.getType());
        result.put("logNo", DetailUniqueTypeEnum.STRING.getType());
        return result;
    }

}
