// Example host: stands in for the gateway platform's part; loads the plug-in and runs one job on a request file.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.common.collect.Lists;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.aqap.banks.bocom.dc.BocomDcMetaDataImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.PretreatmentImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.atomic.ITodayBatchBalance;
import kd.ebg.aqap.business.balance.atomic.ITodayBatchDepositBalBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balancereconciliation.atomic.AbstractBalanceStatementImpl;
import kd.ebg.aqap.business.balancereconciliation.atomic.IBalanceReconciliation;
import kd.ebg.aqap.business.balancereconciliation.atomic.IBalanceStatement;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceStatementResponse;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.framework.services.usekeyword.UseKeyWordService;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.SettBankKeyWordsRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.string.StringUtils;

public class ExampleHost {

    /**
     * 用法：ExampleHost <settings file> <job> [request.json]
     */
    public static void main(String[] args) throws Exception {
        String request = args.length > 2 ? new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8) : "{}";
        try {
            Object result = run(readSettings(args[0]), args[1], request);
            System.out.println(JSON.toJSONString(result, SerializerFeature.PrettyFormat));
        } catch (RuntimeException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    /**
     * 读取设置文件：key=value，按行保持顺序
     */
    public static Map<String, String> readSettings(String file) throws Exception {
        Map<String, String> settings = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            int index = line.indexOf('=');
            if (!line.trim().startsWith("#") && index > 0) {
                settings.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
            }
        }
        return settings;
    }

    public static Object run(Map<String, String> settings, String job, String request) throws Exception {
        BocomDcMetaDataImpl meta = new BocomDcMetaDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        List<String> itemKeys = meta.getPropertyConfig().getAllPropertyConfigItems().stream()
                .map(PropertyConfigItem::getKey).collect(Collectors.toList());
        List<String> loginKeys = meta.getBankLoginBanksConfig().stream()
                .map(BankLoginConfig::getKey).collect(Collectors.toList());

        EBContext context = new EBContext();
        context.setBankVersionID(meta.getBankVersionID());
        context.setCharset(meta.getCharSet());
        context.setTimeOut(meta.getTimeOut());
        EBContext.setContext(context);
        PropertyConfigItem.clearValues();
        UseKeyWordService.clear();
        SettBankKeyWordsRepository bankKeyWords = new SettBankKeyWordsRepository();
        SpringContextUtil.register(SettBankKeyWordsRepository.class, bankKeyWords);
        MatchRule.getInstance().setDetailNoRule(meta.getDetailNoRule().get("default"));
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            String key = setting.getKey();
            String value = setting.getValue();
            if ("ip".equals(key)) {
                context.setIp(value);
            } else if ("port".equals(key)) {
                context.setPort(Integer.parseInt(value));
            } else if ("customID".equals(key)) {
                context.setCustomID(value);
            } else if (loginKeys.contains(key)) {
                context.getBankParameters().put(key, value);
            } else if (key.startsWith("payroll.")) {
                UseKeyWordService.addKeyWord(key.substring("payroll.".length()), value);
            } else if (key.startsWith("clearing.")) {
                bankKeyWords.addKeyWord(key.substring("clearing.".length()), value);
            } else {
                PropertyConfigItem.setValue(key, value);
            }
        }

        switch (job) {
            case "meta":
                JSONObject result = new JSONObject(true);
                result.put("bankVersionID", meta.getBankVersionID());
                result.put("bankName", meta.getBankName());
                result.put("bankShortName", meta.getBankShortName());
                result.put("bankVersionName", meta.getBankVersionName());
                result.put("exchangeProtocol", meta.getExchangeProtocol());
                result.put("charSet", meta.getCharSet());
                result.put("loginItems", loginKeys);
                result.put("services", meta.getBizImplClasses().stream().map(Class::getSimpleName).collect(Collectors.toList()));
                result.put("settings", itemKeys);
                return result;
            case "balance":
                return runService(meta, IBalance.class, JSON.parseObject(request, BankBalanceRequest.class));
            case "hisBalance":
                return runService(meta, IHisBalance.class, JSON.parseObject(request, BankBalanceRequest.class));
            case "batchBalance":
                return runService(meta, ITodayBatchBalance.class, JSON.parseObject(request, BankBalanceRequest.class));
            case "depositBalance":
                return runService(meta, ITodayBatchDepositBalBalance.class, JSON.parseObject(request, BankBalanceRequest.class));
            case "detail":
                return runService(meta, IDetail.class, JSON.parseObject(request, BankDetailRequest.class));
            case "hisDetail":
                return runService(meta, IHisDetail.class, JSON.parseObject(request, BankDetailRequest.class));
            case "statement":
                return statement(meta, JSON.parseObject(request, BankBalanceStatementRequest.class));
            case "reconciliation":
                return runService(meta, IBalanceReconciliation.class, JSON.parseObject(request, BankBalanceReconciliationRequest.class));
            case "pay":
                return pay(meta, JSON.parseObject(request, BankPayRequest.class).getPaymentInfos());
            default:
                throw new IllegalArgumentException("unknown job " + job);
        }
    }

    /**
     * 取实现该业务接口的已注册服务：match拒绝时只报告，否则执行doBiz
     */
    private static Object runService(BocomDcMetaDataImpl meta, Class<?> type, Object request) throws Exception {
        Class<?> serviceClass = serviceClass(meta, type);
        Object service = serviceClass.newInstance();
        try {
            Method match = serviceClass.getMethod("match", request.getClass());
            if (!(Boolean) match.invoke(service, request)) {
                JSONObject refused = new JSONObject(true);
                refused.put("refused", serviceClass.getSimpleName() + " does not serve this request");
                return refused;
            }
        } catch (NoSuchMethodException e) {
            // 无match的服务总是执行
        }
        try {
            return serviceClass.getMethod("doBiz", request.getClass()).invoke(service, request);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : e;
        }
    }

    private static Class<?> serviceClass(BocomDcMetaDataImpl meta, Class<?> type) {
        return meta.getBizImplClasses().stream().filter(type::isAssignableFrom).findFirst()
                .orElseThrow(() -> new IllegalStateException("no service for " + type.getSimpleName()));
    }

    /**
     * 对账单：按服务的getMonthSpan()分段查询，合并各段的对账单
     */
    private static Object statement(BocomDcMetaDataImpl meta, BankBalanceStatementRequest request) throws Exception {
        int span = ((AbstractBalanceStatementImpl) serviceClass(meta, IBalanceStatement.class).newInstance()).getMonthSpan();
        DateTimeFormatter yyyyMM = DateTimeFormatter.ofPattern("yyyyMM");
        YearMonth end = YearMonth.parse(request.getEndMonth(), yyyyMM);
        List<BalanceReconciliationDetail> details = new ArrayList<>();
        for (YearMonth from = YearMonth.parse(request.getStartMonth(), yyyyMM); !from.isAfter(end); from = from.plusMonths(span)) {
            BankBalanceStatementRequest part = new BankBalanceStatementRequest();
            part.setAccNo(request.getAccNo());
            part.setStartMonth(from.format(yyyyMM));
            YearMonth to = from.plusMonths(span - 1);
            part.setEndMonth((to.isAfter(end) ? end : to).format(yyyyMM));
            Object response = runService(meta, IBalanceStatement.class, part);
            if (!(response instanceof EBBankBalanceStatementResponse)) {
                return response;
            }
            details.addAll(((EBBankBalanceStatementResponse) response).getDetails());
        }
        return new EBBankBalanceStatementResponse(details);
    }

    /**
     * 付款：预处理选实现类，分批编号并保存，提交后再按默认查询类同步状态
     */
    private static JSONArray pay(BocomDcMetaDataImpl meta, List<PaymentInfo> payments) throws Exception {
        PretreatmentImpl pretreatment = new PretreatmentImpl();
        Map<String, List<PaymentInfo>> byClass = new LinkedHashMap<>();
        for (PaymentInfo payment : payments) {
            if (StringUtils.isEmpty(payment.getImplClassName())) {
                pretreatment.appendData(payment);
            }
            byClass.computeIfAbsent(payment.getImplClassName(), k -> new ArrayList<>()).add(payment);
        }
        IBankBatchSeqIDCreator batchSeq = meta.getBatchSeqIDClasses().get(0).newInstance();
        IBankDetailSeqIDCreator detailSeq = meta.getDetailSeqIDClasses().get(0).newInstance();
        JSONArray steps = new JSONArray();
        for (Map.Entry<String, List<PaymentInfo>> entry : byClass.entrySet()) {
            AbstractPayImpl pay = (AbstractPayImpl) Class.forName(entry.getKey()).newInstance();
            List<List<PaymentInfo>> batches = new ArrayList<>();
            batches.addAll(Lists.partition(entry.getValue().stream().filter(PaymentInfo::is2Merge)
                    .collect(Collectors.toList()), pay.getBatchSize()));
            entry.getValue().stream().filter(p -> !p.is2Merge()).forEach(p -> batches.add(Lists.newArrayList(p)));
            for (List<PaymentInfo> batch : batches) {
                String batchId = batchSeq.getBankBatchSeqID();
                for (PaymentInfo payment : batch) {
                    payment.setBankBatchSeqID(batchId);
                    payment.setBankDetailSeqID(detailSeq.getBankDetailSeqID());
                }
                PaymentInfoService.getInstance().save(batch);
                pay.doBiz(new BankPayRequest(batch));
                steps.add(step(pay, batch));
                AbstractQueryPayImpl query = (AbstractQueryPayImpl) pay.defaultQueryClass().newInstance();
                query.doBiz(new BankPayRequest(batch));
                steps.add(step(query, batch));
            }
        }
        return steps;
    }

    private static JSONObject step(Object service, List<PaymentInfo> batch) {
        JSONObject step = new JSONObject(true);
        step.put("service", service.getClass().getSimpleName());
        step.put("payments", JSON.toJSON(batch));
        return step;
    }
}
