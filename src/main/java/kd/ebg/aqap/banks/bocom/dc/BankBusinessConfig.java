/*
 * Declares the business parameters for the BOCOM_DC direct-connect channel and the static readers
 * that other code calls to branch on them. Each parameter is a static PropertyConfigItem built
 * once with a key, a multilingual label and description, allowed values and a default.
 * getAllPropertyConfigItems gathers these items, the inherited additional items and an
 * account-type choice into this bank's full parameter list. The readers fetch a value either
 * globally through getCurrentValue or per account through getCurrentValueWithObjectID; the
 * per-account form is used for every item built with isAccNo(true). Every string comparison puts
 * the literal first, so an unset value gives false instead of throwing.
 */
package kd.ebg.aqap.banks.bocom.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfigType;
import kd.ebg.aqap.common.framework.properties.LinkPayConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 交通银行直联业务参数配置
 */
public class BankBusinessConfig extends BankPropertyConfig {

    /**
     * Returns a constant, so every instance of this class reports the same bank version
     * identifier.
     */
    @Override
    public String getBankVersionID() {
        return "BOCOM_DC";
    }

    /**
     * Builds a new mutable list on each call in three appends: this bank's leading items, the
     * inherited additional items, then the payroll, allocation, note and balance items. The list
     * is then passed with three account-type labels and values to specialAccNoTypeMl. Because this
     * is an instance method, every static item field, including those declared after it, is
     * already initialized when it runs.
     */
    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // Items keep the order written here, starting with the serial-number option, the contract
        // and payroll agreement numbers, the secondary-account settings, and the payment and
        // summary options.
        List<PropertyConfigItem> propertyConfigItems = Lists.newArrayList(
                PAYMENT_FIX_SERIAL_NUM, //同笔付款单是否使用相同银行流水号
                ContractNo,
                payroll_salary,
                payroll_other,
                payroll_pay,
                payroll_ticket,
                bocom_dc_isAddKDFlagToPay,
                is_secondary_account,
                up_account,
                bocom_dc_payment_model,
                PAYMENT_OTHER_INDIVIDUAL_CHOOSE,
                boocm_dc_isLinkpayToCompany,
                boocm_dc_isNeedSubSummary,
                bocom_dc_individualSignTypeForOther,
                BOCOM_DC_DetailDesc,
                PAYMENT_OTHER_BANK_CONFIG,
                PAYMENT_SELECT_FLAG,
                isSubExplanation,
                newContractNo
        );
        // The five boolean arguments choose which inherited additional items
        // getBankAddtionalPropertyConfigItems contributes. Their meaning belongs to that
        // superclass method, so check it before changing any flag.
        propertyConfigItems.addAll(getBankAddtionalPropertyConfigItems(
                true,
                false,
                false,
                true,
                true));
        // Appends the items typed PAY_FOR_SALARY_PARAM, ALLOCATION_PAY_PARAM and NOTE_PARAM after
        // the inherited items, plus the per-account deposit-balance flag.
        propertyConfigItems.addAll(Lists.newArrayList(
                BOCOM_DC_SALARY_SELECT,
                BOCOM_DC_SALARY_SAME_BANK,
                BOCOM_DC_SALARY_OTHER_BANK,
                BOCOM_DC_SALARY_BATCH_SIZE,
                boocm_dc_isallocationtocompany,
                NOTEBACKINFO,
                QueryDepositBalance
        ));
        // The label list and the value list are parallel. Position 0 pairs the ordinary label with
        // normal, 1 pairs the virtual cash pool with vcp, and 2 pairs the fixed-term account with
        // fixed. isVcpAcnt and isFixedAcnt compare an account's type against vcp and fixed, so
        // renaming a value here means changing those readers too.
        specialAccNoTypeMl(
                propertyConfigItems,
                Lists.newArrayList(
                        new MultiLangEnumBridge("普通类", "BankBusinessConfig_0", "ebg-aqap-banks-bocom-dc"),
                        new MultiLangEnumBridge("虚拟现金池", "BankBusinessConfig_1", "ebg-aqap-banks-bocom-dc"),
                        new MultiLangEnumBridge("定期户", "BankBusinessConfig_2", "ebg-aqap-banks-bocom-dc")),
                Lists.newArrayList("normal", "vcp", "fixed")
        );
        return propertyConfigItems;
    }

    /**
     * Per-account payroll agreement number, which the description calls the ten-digit payroll unit
     * number. getPayrollNo reads it first and falls back to the older per-business-type numbers
     * only when it is empty. Its description names 330003, 210229, 210225, 330009, 330010 and
     * 330018 as the interfaces that carry it.
     */
    private static final PropertyConfigItem newContractNo = PropertyConfigItem.builder()
            .key("new_contract_no")
            .mlName(new MultiLangEnumBridge("代发业务协议编号", "BankBusinessConfig_401", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("代发业务协议编号：银行账户签约使用代发业务的代发单位编号，格式为10位数字。", "BankBusinessConfig_402", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("此配置使用付款接口及字段有：330003（busi_no）、210229（CAgrNo）、210225（busi_no）、330009（busi_no）、330010（busi_no）、330018（busi_no）。", "BankBusinessConfig_403", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("备注：可以在网银代发业务，代发单位编号获取该信息。", "BankBusinessConfig_404", "ebg-aqap-banks-bocom-dc")
            ))
            .isAccNo(true)
            .build();

    /**
     * Hidden per-account collection contract number for interface 210209, read by getContractNo
     * using the payer account.
     */
    private static final PropertyConfigItem ContractNo = PropertyConfigItem.builder()
            .key("contract_no")
            .mlName(new MultiLangEnumBridge("银企直联批量代收业务'合约号'", "BankBusinessConfig_91", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("代扣接口210209的合约号", "BankBusinessConfig_92", "ebg-aqap-banks-bocom-dc")))
            .isHide(true)
            .isAccNo(true)
            .build();

    /**
     * The older hidden per-account payroll numbers start here. getOldPayrollNo chooses among them
     * by business type and uses this one for type 0 (salary or commission).
     */
    private static final PropertyConfigItem payroll_salary = PropertyConfigItem.builder()
            .key("payroll_salary")
            .mlName(new MultiLangEnumBridge("银企直联批量代发工资/佣金业务'合约号'", "BankBusinessConfig_93", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("接口签订的代发工资或佣金业务的协议编号", "BankBusinessConfig_94", "ebg-aqap-banks-bocom-dc")))
            .isAccNo(true)
            .isHide(true)
            .build();

    /**
     * getOldPayrollNo uses this one for any business type other than 0, 1 and 5, including null.
     */
    private static final PropertyConfigItem payroll_other = PropertyConfigItem.builder()
            .key("payroll_other")
            .mlName(new MultiLangEnumBridge("银企直联批量其他代发类型业务'合约号'", "BankBusinessConfig_95", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("接口签订的代发其他款项的协议编号或合约号", "BankBusinessConfig_96", "ebg-aqap-banks-bocom-dc")))
            .isAccNo(true)
            .isHide(true)
            .build();

    /**
     * getOldPayrollNo uses this one for business type 5 (insurance-return business payments).
     */
    private static final PropertyConfigItem payroll_pay = PropertyConfigItem.builder()
            .key("payroll_pay")
            .mlName(new MultiLangEnumBridge("银企直联批量业务支付（保险收益）业务'合约号'", "BankBusinessConfig_97", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("交行银企直联批量业务支付（保险收益）业务'合约号'配置", "BankBusinessConfig_98", "ebg-aqap-banks-bocom-dc")))
            .isAccNo(true)
            .isHide(true)
            .build();

    /**
     * getOldPayrollNo uses this one for business type 1 (online reimbursement).
     */
    private static final PropertyConfigItem payroll_ticket = PropertyConfigItem.builder()
            .key("payroll_ticket")
            .mlName(new MultiLangEnumBridge("银企直联批量代报销（网上报销）业务'合约号'", "BankBusinessConfig_99", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("接口签订的报销差旅费的协议编号或合约号", "BankBusinessConfig_100", "ebg-aqap-banks-bocom-dc")))
            .isAccNo(true)
            .isHide(true)
            .build();

    /**
     * Per-account yes/no choice whose stored values are 1 for yes and 2 for no, with 2 as the
     * default. isSecondaryAccount treats only 1 as a secondary virtual account of the cash pool.
     */
    private static final PropertyConfigItem is_secondary_account = PropertyConfigItem.builder()
            .key("is_secondary_account")
            .mlName(new MultiLangEnumBridge("该账号是否为蕴通现金池二级虚拟账户", "BankBusinessConfig_101", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("交行蕴通现金池二级虚拟账户", "BankBusinessConfig_102", "ebg-aqap-banks-bocom-dc")))
            .isAccNo(true)
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("是", "BankBusinessConfig_103", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("否", "BankBusinessConfig_104", "ebg-aqap-banks-bocom-dc")))
            .sourceValues(Lists.newArrayList("1", "2"))
            .defaultValues(Lists.newArrayList("2"))
            .build();

    /**
     * Parent account number of a secondary virtual account, read per account by getUpAccount.
     * showByFieldAndVal ties its display to is_secondary_account holding 1, so that key and value
     * must stay in step with the item above.
     */
    private static final PropertyConfigItem up_account = PropertyConfigItem.builder()
            .key("up_account")
            .mlName(new MultiLangEnumBridge("蕴通现金池二级虚拟账户母账户账号", "BankBusinessConfig_105", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("交行蕴通现金池二级虚拟账户对应的母账户账号。", "BankBusinessConfig_106", "ebg-aqap-banks-bocom-dc")))
            .showByFieldAndVal(new ShowByFieldAndVal("is_secondary_account", "1"))
            .isAccNo(true)
            .build();

    /**
     * Same-bank payment model with three values. isPaymetByAuthorized tests payment_authorized,
     * and isInterface210234Chosen tests pay210234 for same-bank payments only. The default
     * payment_normal makes both readers return false.
     */
    private static final PropertyConfigItem bocom_dc_payment_model = PropertyConfigItem.builder()
            .key("bocom_dc_payment_model")
            .mlName(new MultiLangEnumBridge("付款方式", "BankBusinessConfig_107", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("付款方式:针对同行付款交易", "BankBusinessConfig_136", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("1)直接交易：普通的支付(对外转账交易【210201】，对私付款【330003】)，默认方式；", "BankBusinessConfig_137", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("2)网银授权交易：使用网银授权交易接口(实时网银审核【330009】，非实时网银审核【330010】，网银授权交易【210205】)，提交付款后需在网银授权后方可支付", "BankBusinessConfig_138", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("3)对外转账（不拼接凭证号）：使用【210234】接口；", "BankBusinessConfig_17", "ebg-aqap-banks-bocom-dc")))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("直接交易", "BankBusinessConfig_108", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("网银授权交易", "BankBusinessConfig_109", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("对外转账（不拼接凭证号）", "BankBusinessConfig_16", "ebg-aqap-banks-bocom-dc")
            ))
            .sourceValues(Lists.newArrayList(
                    "payment_normal",
                    "payment_authorized",
                    "pay210234"))
            .defaultValues(Lists.newArrayList("payment_normal"))
            .mustInput(Boolean.TRUE)
            .build();

    /**
     * Hidden, required link-pay mode read globally. islinkpayToCompanyPay and isLinkpayToCommonPay
     * each test one value, so with the default linkpay both return false.
     */
    private static final PropertyConfigItem boocm_dc_isLinkpayToCompany = PropertyConfigItem.builder()
            .key("boocm_dc_isLinkpayToCompany")
            .mlName(new MultiLangEnumBridge("联动支付方式", "BankBusinessConfig_110", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("联动支付方式:", "BankBusinessConfig_139", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("1)走下拨和对外支付 ：联动支付不走普通支付，(分为下拨和对外支付两笔支付)，默认方式;", "BankBusinessConfig_140", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("2)走对公 ：联动支付走对公支付(210201)，客户和银行之间有联动支付协议的.", "BankBusinessConfig_141", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("3)走普通付款 ：联动支付走普通支付，由银企云判断走对公或对私.", "BankBusinessConfig_142", "ebg-aqap-banks-bocom-dc")
            ))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("走下拨和对外支付", "BankBusinessConfig_111", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("走对公", "BankBusinessConfig_112", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("走普通付款", "BankBusinessConfig_113", "ebg-aqap-banks-bocom-dc")
            ))
            .sourceValues(Lists.newArrayList(
                    "linkpay",
                    "linkpayToCompany",
                    "linkpayToCommonPay"
            ))
            .defaultValues(Lists.newArrayList("linkpay"))
            .mustInput(Boolean.TRUE)
            .isHide(true)
            .build();

    /**
     * Global flag read through isNeedSubSummary. Its description promises a summary of at most 60
     * characters when the flag is set, but this class only exposes the flag and does no truncation
     * itself.
     */
    private static final PropertyConfigItem boocm_dc_isNeedSubSummary = PropertyConfigItem.builder()
            .key("boocm_dc_isNeedSubSummary")
            .mlName(new MultiLangEnumBridge("付款摘要是否需要截取", "BankBusinessConfig_114", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("付款摘要是否需要截取:", "BankBusinessConfig_143", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("1)否 ：不截取，默认方式;", "BankBusinessConfig_144", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("2)是 ：截取成长度不超过60的摘要", "BankBusinessConfig_145", "ebg-aqap-banks-bocom-dc")
            ))
            .mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN)
            .defaultValues(defaultFalse)
            .mustInput(Boolean.TRUE)
            .build();
    /**
     * 划拨支付接口选择
     */
    private static final PropertyConfigItem boocm_dc_isallocationtocompany = PropertyConfigItem.builder()
            .key("boocm_dc_isallocationtocompany")
            .mlName(new MultiLangEnumBridge("同行划拨支付接口选择", "BankBusinessConfig_18", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("同行划拨支付接口选择：", "BankBusinessConfig_79", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("1)210201（对公支付）或210205（网银授权支付）；", "BankBusinessConfig_80", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("2)210202（资金上划下拨），默认选项；", "BankBusinessConfig_81", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("备注：切换为210201（对公支付）/210205（网银授权支付）接口后，根据付款业务参数内的付款方式选择情况，决定同行划拨是使用对公接口还是网银授权支付接口；", "BankBusinessConfig_82", "ebg-aqap-banks-bocom-dc")
            ))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("210201（对公支付）或210205（网银授权支付）", "BankBusinessConfig_180", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("210202（资金上划下拨）", "BankBusinessConfig_191", "ebg-aqap-banks-bocom-dc")
            ))
            .sourceValues(Lists.newArrayList(
                    "210201",
                    "210202"
            ))
            .defaultValues(Lists.newArrayList("210202"))
            .type(BankPropertyConfigType.ALLOCATION_PAY_PARAM.getName())
            .mustInput(true)
            .build();
    /**
     * 对私签约类型是否默认为代发其他款项
     */
    private static final PropertyConfigItem bocom_dc_individualSignTypeForOther = PropertyConfigItem.builder()
            .key("bocom_dc_individualSignTypeForOther")
            .mlName(new MultiLangEnumBridge("对私签约类型是否默认为代发其他款项", "BankBusinessConfig_115", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("对私签约类型是否默认为代发其他款项:。", "BankBusinessConfig_146", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("1)否,默认方式;", "BankBusinessConfig_147", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("2)是", "BankBusinessConfig_148", "ebg-aqap-banks-bocom-dc")
            ))
            .mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN)
            .defaultValues(defaultFalse)
            .build();

    /**
     * Hidden, required payroll-interface choice. Its names, values and defaults are the same three
     * codes, 330009, 210229 and 330003, so all three are selected unless someone changes them.
     */
    private static final PropertyConfigItem BOCOM_DC_SALARY_SELECT = PropertyConfigItem.builder()
            .key("SALARY_SELECT")
            .mlName(new MultiLangEnumBridge("关联接口", "BankBusinessConfig_116", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("已对接的代发业务接口:", "BankBusinessConfig_117", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("1)代发工资、报销差旅费、对私付款-实时-需网银授权(330009);", "BankBusinessConfig_149", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("2)跨行批量代发(210229);", "BankBusinessConfig_150", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("3)代发/对私支付 BTP非实时(330003);", "BankBusinessConfig_151", "ebg-aqap-banks-bocom-dc")
            ))
            .sourceNames(Lists.newArrayList("330009", "210229", "330003"))
            .sourceValues(Lists.newArrayList("330009", "210229", "330003"))
            .defaultValues(Lists.newArrayList("330009", "210229", "330003"))
            .mustInput(true)
            .isHide(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * Read-only, hidden payroll capability flag that defaults to true. SALARY_OTHER_BANK below is
     * built the same way except for its key and labels.
     */
    private static final PropertyConfigItem BOCOM_DC_SALARY_SAME_BANK = PropertyConfigItem.builder()
            .key("SALARY_SAME_BANK")
            .mlName(new MultiLangEnumBridge("是否支持同行代发工资", "BankBusinessConfig_118", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("是否支持同行代发工资:", "BankBusinessConfig_119", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("1)是;", "BankBusinessConfig_152", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("2)否;", "BankBusinessConfig_153", "ebg-aqap-banks-bocom-dc")
            ))
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultTrue)
            .readonly(true)
            .isHide(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    private static final PropertyConfigItem BOCOM_DC_SALARY_OTHER_BANK = PropertyConfigItem.builder()
            .key("SALARY_OTHER_BANK")
            .mlName(new MultiLangEnumBridge("是否支持跨行代发工资", "BankBusinessConfig_120", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("是否支持跨行代发工资:", "BankBusinessConfig_121", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("1)是;", "BankBusinessConfig_152", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("2)否;", "BankBusinessConfig_153", "ebg-aqap-banks-bocom-dc")
            ))
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultTrue)
            .readonly(true)
            .isHide(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * Read-only, hidden batch-size item whose names, values and defaults all hold the three
     * entries 50, 500 and 500. Because the item is read-only, changing a batch size means editing
     * these literals.
     */
    private static final PropertyConfigItem BOCOM_DC_SALARY_BATCH_SIZE = PropertyConfigItem.builder()
            .key("SALARY_BATCH_SIZE")
            .mlName(new MultiLangEnumBridge("每批笔数", "BankBusinessConfig_122", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("代发接口每个批次支持的笔数。", "BankBusinessConfig_123", "ebg-aqap-banks-bocom-dc")
            ))
            .sourceNames(Lists.newArrayList("50", "500", "500"))
            .sourceValues(Lists.newArrayList("50", "500", "500"))
            .defaultValues(Lists.newArrayList("50", "500", "500"))
            .isHide(true)
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    private static final PropertyConfigItem BOCOM_DC_SALARY_DETAIL = PropertyConfigItem.builder()
            .key("SALARY_DETAIL")
            .mlName(new MultiLangEnumBridge("银企交易明细是否汇总一条明细。", "BankBusinessConfig_124", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("银企交易明细是否汇总一条明细:", "BankBusinessConfig_125", "ebg-aqap-banks-bocom-dc")
            ))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("待补充", "BankBusinessConfig_126", "ebg-aqap-banks-bocom-dc")
            ))
            .sourceValues(Lists.newArrayList("toBeAdd"))
            .defaultValues(Lists.newArrayList("toBeAdd"))
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    private static final PropertyConfigItem BOCOM_DC_SALARY_DETAIL_BANK = PropertyConfigItem.builder()
            .key("SALARY_DETAIL_BANK")
            .mlName(new MultiLangEnumBridge("网银交易明细是否汇总一条明细", "BankBusinessConfig_127", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("网银交易明细是否汇总一条明细:", "BankBusinessConfig_128", "ebg-aqap-banks-bocom-dc")
            ))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("待补充", "BankBusinessConfig_126", "ebg-aqap-banks-bocom-dc")
            ))
            .sourceValues(Lists.newArrayList("toBeAdd"))
            .defaultValues(Lists.newArrayList("toBeAdd"))
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * Global item, placed first in the parameter list, that offers yes first but defaults to
     * false. Its description limits it to single-payment interfaces. It lets repeated submissions
     * of one payment order reuse the bank serial number so the bank can reject duplicates.
     */
    private static final PropertyConfigItem PAYMENT_FIX_SERIAL_NUM = PropertyConfigItem.builder()
            .key("payment_fix_serial_num")
            .mlName(new MultiLangEnumBridge("同笔付款单是否使用相同银行流水号", "BankBusinessConfig_129", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("仅支持单笔接口，同一笔付款单提交给银行的多次付款指令（例如失败重付）可以使用银行流水号加强重复付款检验，即使用相同流水号."
                            + "提交给银行，由银行端进行重复付款校验。", "BankBusinessConfig_130", "ebg-aqap-banks-bocom-dc"))
            )
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultFalse)
            .mustInput(true)
            .build();

    /**
     * Hidden item entered through the CLICK_TEXT input type rather than picked from a value list,
     * so it sets no source values or default.
     */
    private static final PropertyConfigItem BOCOM_DC_DetailDesc = PropertyConfigItem.builder()
            .key("detail_note_select")
            .mlName(new MultiLangEnumBridge("交易明细摘要取值", "BankBusinessConfig_131", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("交易明细摘要取值", "BankBusinessConfig_131", "ebg-aqap-banks-bocom-dc")))
            .inputType(ConfigInputType.CLICK_TEXT.getInputType())
            .isHide(true)
            .build();

    /**
     * Cross-bank personal payment interface choice. Its description comes from String.format over
     * a localized string with three positional placeholders, and each placeholder gets an argument
     * so format does not fail. isChoose210229 and isChoose210201 test the first two values; the
     * third value, Both, makes both readers return false.
     */
    private static final PropertyConfigItem PAYMENT_OTHER_INDIVIDUAL_CHOOSE = PropertyConfigItem.builder()
            .key("PAYMENT_OTHER_INDIVIDUAL_CHOOSE")
            .mlName(new MultiLangEnumBridge("跨行对私付款接口选择", "BankBusinessConfig_132", "ebg-aqap-banks-bocom-dc"))
            .desc(String.format(
                    ResManager.loadKDString("跨行对私付款接口选择：%1$s 1）跨行批量代发（210229），默认选项，该接口为代发接口，需要和银行确认签约类型，并补充账号附加属性内的合约号信息；%2$s "
                                    + "2）对外转账交易（210201），该接口支持对公付款及他行个人账号付款；%3$s "
                                    + "3）普通付款210201，代发付款210229",
                            "BankBusinessConfig_154",
                            "ebg-aqap-banks-bocom-dc"),
                    "",
                    "",
                    ""
            ))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("跨行批量代发（210229）", "BankBusinessConfig_133", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("对外转账交易（210201）", "BankBusinessConfig_134", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("普通付款210201，代发付款210229", "BankBusinessConfig_158", "ebg-aqap-banks-bocom-dc")
            ))
            .sourceValues(Lists.newArrayList("210229", "210201", "Both"))
            .defaultValues(Lists.newArrayList("210229"))
            .mustInput(true)
            .build();
    /**
     * Note back-side query interface choice, typed NOTE_PARAM and defaulting to ZL421103. Its
     * option labels are the raw interface codes, and its message keys use the BocomDcMetaDataImpl
     * prefix rather than this class's.
     */
    private static final PropertyConfigItem NOTEBACKINFO
            = PropertyConfigItem.builder().key("NOTEBACKINFO")
            .mlName(new MultiLangEnumBridge("票据背面信息查询接口选择", "BocomDcMetaDataImpl_13", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("ZL421103：返回行内、跨行的背面信息，默认", "BocomDcMetaDataImpl_14", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("420102：只能返回行内的背面信息", "BocomDcMetaDataImpl_15", "ebg-aqap-banks-bocom-dc")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("ZL421103", "", ""),
                    new MultiLangEnumBridge("420102", "", "")))
            .sourceValues(Lists.newArrayList("ZL421103", "420102"))
            .defaultValues(Lists.newArrayList("ZL421103"))
            .type(BankPropertyConfigType.NOTE_PARAM.getName())
            .mustInput(true)
            .build();

    /**
     * Cross-bank payment interface choice typed PAY_BIZ_PARAM. isSupportSuperBanK tests pay210224,
     * and isInterface210234Chosen tests pay210234 only when the payee is not at the same bank. The
     * default pay210201 makes both false.
     */
    private static final PropertyConfigItem PAYMENT_OTHER_BANK_CONFIG = PropertyConfigItem.builder()
            .key("PAYMENT_OTHER_BANK_CONFIG")
            .mlName(new MultiLangEnumBridge("跨行支付交易接口选择", "BankBusinessConfig_181", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("付款方式:针对跨行付款交易", "BankBusinessConfig_182", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("1)直接交易：普通的支付(对外转账交易【210201】，对私付款【330003】)，默认方式；", "BankBusinessConfig_137", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("2)超级网银：使用超级网银接口【210224】接口；", "BankBusinessConfig_1480", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("3)对外转账（不拼接凭证号）：使用【210234】接口；", "BankBusinessConfig_1481", "ebg-aqap-banks-bocom-dc")
            ))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("直接交易", "BankBusinessConfig_108", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("超级网银", "BankBusinessConfig_1090", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("对外转账（不拼接凭证号）", "BankBusinessConfig_16", "ebg-aqap-banks-bocom-dc")
            ))
            .sourceValues(Lists.newArrayList(
                    "pay210201",
                    "pay210224",
                    "pay210234"))
            .defaultValues(Lists.newArrayList("pay210201"))
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName())
            .mustInput(true)
            .build();

    /**
     * Payroll secret-salary flag with the values 1 (secret, the default) and 0. getSelectFlag
     * returns the raw string rather than a boolean, so callers receive 1 or 0.
     */
    private static final PropertyConfigItem PAYMENT_SELECT_FLAG = PropertyConfigItem.builder()
            .key("PAYMENT_SELECT_FLAG")
            .mlName(new MultiLangEnumBridge("代发密薪标志选择", "BankBusinessConfig_183", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("密薪时在银行网银不会生成代发明细，非密薪时才会在银行网银生成代发明细；此配置只影响代发接口330003、330010。", "BankBusinessConfig_184", "ebg-aqap-banks-bocom-dc")
            ))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("1）密薪；默认选项", "BankBusinessConfig_185", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("2）非密薪；", "BankBusinessConfig_186", "ebg-aqap-banks-bocom-dc")
            ))
            .sourceValues(Lists.newArrayList("1", "0"))
            .defaultValues(Lists.newArrayList("1"))
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName())
            .mustInput(true)
            .build();

    /**
     * Per-account yes/no item, and the only per-account item here that is also required.
     * isQueryDepositBal compares its value case-sensitively with true.
     */
    private static final PropertyConfigItem QueryDepositBalance = PropertyConfigItem.builder()
            .key("QueryDepositBalance")
            .mlName(new MultiLangEnumBridge("是否需要查询上存余额","BankBusinessConfig_12","ebg-aqap-banks-bocom-dc"))
            .mlDesc(new MultiLangEnumBridge("是否需要查询上存余额","BankBusinessConfig_12","ebg-aqap-banks-bocom-dc"))
            .mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN)
            .defaultValues(defaultFalse)
            .isAccNo(true)
            .mustInput(true)
            .build();

    /**
     * Reads the global flag as a boolean. The item defaults to false, so an unconfigured system
     * gets false.
     */
    public static boolean isIndividualSignTypeForOther() {
        return bocom_dc_individualSignTypeForOther.getCurrentValueAsBoolean();
    }

    /**
     * True only when the link-pay mode is linkpayToCompany, ignoring case. An unset value gives
     * false because the literal is the receiver.
     */
    public static boolean islinkpayToCompanyPay() {
        return "linkpayToCompany".equalsIgnoreCase(boocm_dc_isLinkpayToCompany.getCurrentValue());
    }
    /**
     * Same test for linkpayToCommonPay. A single stored value can make at most one of these two
     * readers true.
     */
    public static boolean isLinkpayToCommonPay() {
        return "linkpayToCommonPay".equalsIgnoreCase(boocm_dc_isLinkpayToCompany.getCurrentValue());
    }

    /**
     * Returns the stored string unchanged: 1 for secret salary, 0 otherwise.
     */
    public static String getSelectFlag() {
        return PAYMENT_SELECT_FLAG.getCurrentValue();
    }

    /**
     * 付款方式：是否使用网银授权交易
     */
    public static boolean isPaymetByAuthorized() {
        // Only payment_authorized matches; payment_normal and pay210234 both give false.
        return "payment_authorized".equalsIgnoreCase(bocom_dc_payment_model.getCurrentValue());
    }

    /**
     * Example: with the value Both, this method and isChoose210201 both return false, so Both
     * cannot be recognised through these two readers alone.
     */
    public static boolean isChoose210229() {
        return "210229".equalsIgnoreCase(PAYMENT_OTHER_INDIVIDUAL_CHOOSE.getCurrentValue());
    }

    /**
     * True only for the exact code 210201, ignoring case; 210229 and Both give false.
     */
    public static boolean isChoose210201() {
        return "210201".equalsIgnoreCase(PAYMENT_OTHER_INDIVIDUAL_CHOOSE.getCurrentValue());
    }

    /**
     * Per-account lookup that passes the result of getCurrentValueWithObjectID through unchanged,
     * including for an account with no parent configured.
     */
    public static String getUpAccount(String accNo){
       return up_account.getCurrentValueWithObjectID(accNo);
    }

    /**
     * Compares with 1, the stored yes value. The default 2 and any unset value give false.
     */
    public static boolean  isSecondaryAccount(String accNo){
        return  "1".equalsIgnoreCase( is_secondary_account.getCurrentValueWithObjectID(accNo));
    }

    /**
     * The account type comes from BankAcntPropertyConfig, looked up by account number, and is
     * compared with vcp, one of the three values registered through specialAccNoTypeMl.
     */
    public static boolean  isVcpAcnt(String accNo){
        return  "vcp".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(accNo));
    }

    /**
     * Same lookup, compared with fixed. An account typed normal gives false here and in isVcpAcnt.
     */
    public static boolean  isFixedAcnt(String accNo){
        return  "fixed".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(accNo));
    }

    /**
     * 获取账号代收业务合约号
     * @param payAccNo 付款账号
     */
    public static String getContractNo(String payAccNo){
        // Read per payer account, because the item is registered with isAccNo.
        return ContractNo.getCurrentValueWithObjectID(payAccNo);
    }
    /**
     * 获取账号代发业务协议编号，优先取代发业务协议编号，未配置时按业务类型取合约号
     * @param payAccNo 付款账号
     * @param businessType 代发工资、佣金业务合约号=0
     *                     代报销业务合约号=1
     *                     业务支付（保险收益）合约号=5
     *                     其他取其他代发合约号
     */
    public static String getPayrollNo(String payAccNo, String businessType) {
        // The newer single agreement number wins whenever it is set for the account, whatever the
        // businessType.
        String newPayrollNo=newContractNo.getCurrentValueWithObjectID(payAccNo);
        // Example: an account with no new number and businessType 1 falls back to getOldPayrollNo,
        // which returns the reimbursement number. With a new number set, the same call returns
        // that number instead.
        if(StringUtils.isEmpty(newPayrollNo)){
           return getOldPayrollNo( payAccNo, businessType);
        }else {
            return newPayrollNo;
        }
    }
    /**
     * 按业务类型获取账号代发业务合约号
     * @param payAccNo 付款账号
     * @param businessType 代发工资、佣金业务合约号=0
     *                     代报销业务合约号=1
     *                     业务支付（保险收益）合约号=5
     *                     其他取其他代发合约号
     */
    private static String getOldPayrollNo(String payAccNo, String businessType){
        // Business types are compared as strings, ignoring case. A null type matches none of 0, 1
        // or 5 and reaches the final branch, which reads the other-payroll number.
        if("0".equalsIgnoreCase(businessType)){
            return payroll_salary.getCurrentValueWithObjectID(payAccNo);
        }else if("1".equalsIgnoreCase(businessType)){
            return payroll_ticket.getCurrentValueWithObjectID(payAccNo);
        }else if("5".equalsIgnoreCase(businessType)){
            return payroll_pay.getCurrentValueWithObjectID(payAccNo);
        }else {
            return payroll_other.getCurrentValueWithObjectID(payAccNo);
        }
    }

    /**
     * Global flag, default false, read through isAddKDFlagToPay. Its description says that
     * choosing yes adds a KD marker to payment summaries, which then also shows on payment orders
     * and electronic receipts.
     */
    private static final PropertyConfigItem bocom_dc_isAddKDFlagToPay = PropertyConfigItem.builder()
            .key("bocom_dc_isAddKDFlagToPay")
            .mlName(new MultiLangEnumBridge("支付是否需要进行KD标记", "BankBusinessConfig_135", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("支付是否需要进行KD标记：（用途，摘要内增加一段包含KD字样的字符，用于区分是否为银企付款；影响：会影响付款单摘要及电子回单摘要的展示）", "BankBusinessConfig_155", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("1)否 ：摘要不加入KD标记.默认方式;", "BankBusinessConfig_156", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("2)是 ：摘要加入KD标记.", "BankBusinessConfig_157", "ebg-aqap-banks-bocom-dc")
            ))
            .mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN)
            .defaultValues(defaultFalse)
            .mustInput(Boolean.TRUE)
            .build();

    /**
     * Boolean view of the KD-marker flag; false when left at its default.
     */
    public static boolean isAddKDFlagToPay() {
        return bocom_dc_isAddKDFlagToPay.getCurrentValueAsBoolean();
    }

    /**
     * Boolean view of the summary-truncation flag; false when left at its default.
     */
    public static boolean isNeedSubSummary() {
        return boocm_dc_isNeedSubSummary.getCurrentValueAsBoolean();
    }

    /**
     * Detail-summary truncation flag typed BAL_DETAIL_PARAM. Unlike the payment-summary flag, it
     * defaults to true. Its description says a change takes effect only after transaction details
     * are queried again.
     */
    private static final PropertyConfigItem isSubExplanation = PropertyConfigItem.builder()
            .key("bocom_dc_isSubExplanation")
            .mlName(new MultiLangEnumBridge("交易明细摘要是否进行截取", "BankBusinessConfig_159", "ebg-aqap-banks-bocom-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("交易明细摘要是否进行截取；", "BankBusinessConfig_160", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("因银行会在摘要内拼接银行流水号信息，现有交通银行摘要取值展示时，会根据“#”判断摘要内容，截掉“#”前的摘要信息后再展示摘要；", "BankBusinessConfig_161", "ebg-aqap-banks-bocom-dc"),
                    new MultiLangEnumBridge("如需要对摘要不截取，展示全部信息，请将该参数调整为否之后，再重新查询交易明细进行数据更新；", "BankBusinessConfig_162", "ebg-aqap-banks-bocom-dc")
            ))
            .mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN)
            .defaultValues(defaultTrue)
            .mustInput(Boolean.TRUE)
            .type(BankPropertyConfigType.BAL_DETAIL_PARAM.getName())
            .build();

    /**
     * The field and this method share the name isSubExplanation. Java keeps fields and methods in
     * separate namespaces, so the body reads the field.
     */
    public static boolean  isSubExplanation() {
        return isSubExplanation.getCurrentValueAsBoolean();
    }

    /**
     * Returns a new list on each call holding the two supported link-pay kinds: native link pay
     * and allocation followed by payment.
     */
    public List<LinkPayConfig> getLinkPayConfigs() {
        return Lists.newArrayList(LinkPayConfig.NATIVE_LINK_PAY, LinkPayConfig.ALLOCATION_AND_PAY);
    }

    /**
     * True only for the value 210201; the default 210202 gives false.
     */
    public static boolean isAllocationToCompanyPay() {
        return "210201".equalsIgnoreCase(boocm_dc_isallocationtocompany.getCurrentValue());
    }

    /**
     * Matches pay210224 only; the default pay210201 and pay210234 give false.
     */
    public static boolean isSupportSuperBanK() {
        return "pay210224".equalsIgnoreCase(PAYMENT_OTHER_BANK_CONFIG.getCurrentValue());
    }

    public static boolean isInterface210234Chosen(PaymentInfo paymentInfo) {
        // Only the sub-business type pay, in any case, can select 210234; every other sub-type
        // returns false before either setting is read. paymentInfo must not be null here.
        if (!"pay".equalsIgnoreCase(paymentInfo.getSubBizType())) {
            return false;
        }

        // 同行取付款方式配置，跨行取跨行支付接口配置
        boolean sameBankChosen = "pay210234".equalsIgnoreCase(bocom_dc_payment_model.getCurrentValue()) && paymentInfo.is2SameBank();
        // Example: a same-bank payment with the payment model set to pay210234 gives true. The
        // same payment with only the cross-bank setting at pay210234 gives false.
        boolean otherBankChosen = "pay210234".equalsIgnoreCase(PAYMENT_OTHER_BANK_CONFIG.getCurrentValue()) && !paymentInfo.is2SameBank();
        return sameBankChosen || otherBankChosen;
    }

    public static boolean isQueryDepositBal(String accNo){
        // Uses equals, not equalsIgnoreCase, so only the exact lowercase text true counts. Any
        // other stored text or an unset value gives false.
        return "true".equals(QueryDepositBalance.getCurrentValueWithObjectID(accNo));
    }
}
