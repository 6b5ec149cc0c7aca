/*
 * Combines one PaymentRequest with the point's PaylogicParams into a single immutable request,
 * copying every value in the constructor so later reads need neither source object. The first ten
 * fields mirror PaymentRequest and the last five mirror PaylogicParams.
 */
package ru.torteza.fs.client.model.payment;

import java.util.Date;

import ru.torteza.fs.client.model.params.PaylogicParams;

public class FiscalRequest {
    private final int docNum;
    private final int serviceId;
    private final String serviceName;
    private final String serviceGroup;
    private final String account;
    private final int sumIn;
    private final int sumOut;
    private final int sumComm;
    private final int sumChange;
    private final Date pointTime;

    /**
     * These values are fixed at construction, so a fresh PaylogicParams from a producer only
     * affects requests built afterwards.
     */
    private final String server;
    private final int agentId;
    private final int pointNum;
    private final String pointGroup;
    private final String cityCode;

    /**
     * Both arguments must be non-null, since getters are called on them directly; a null argument
     * throws NullPointerException. Adding a field to either source type needs a matching copy here
     * and an entry in toString.
     */
    public FiscalRequest(PaymentRequest paymentRequest, PaylogicParams paylogicParams) {
        this.docNum = paymentRequest.getDocNum();
        this.serviceId = paymentRequest.getServiceId();
        this.serviceName = paymentRequest.getServiceName();
        this.serviceGroup = paymentRequest.getServiceGroup();
        this.account = paymentRequest.getAccount();
        this.sumIn = paymentRequest.getSumIn();
        this.sumOut = paymentRequest.getSumOut();
        this.sumComm = paymentRequest.getSumComm();
        this.sumChange = paymentRequest.getSumChange();
        // The Date reference is shared with the payment request, not copied, so both objects see
        // any mutation of it.
        this.pointTime = paymentRequest.getPointTime();

        this.server = paylogicParams.getServer();
        this.agentId = paylogicParams.getAgentId();
        this.pointNum = paylogicParams.getPointNum();
        this.pointGroup = paylogicParams.getPointGroup();
        this.cityCode = paylogicParams.getCityCode();
    }

    public int getDocNum() {
        return docNum;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceGroup() {
        return serviceGroup;
    }

    public String getAccount() {
        return account;
    }

    public int getSumIn() {
        return sumIn;
    }

    public int getSumOut() {
        return sumOut;
    }

    public int getSumComm() {
        return sumComm;
    }

    public int getSumChange() {
        return sumChange;
    }

    public Date getPointTime() {
        return pointTime;
    }

    public String getServer() {
        return server;
    }

    public int getAgentId() {
        return agentId;
    }

    public int getPointNum() {
        return pointNum;
    }

    public String getPointGroup() {
        return pointGroup;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * Prints payment fields first, then point settings, each group in declaration order.
     */
    @Override
    public String toString() {
        return "FiscalRequest{" +
                "docNum=" + docNum +
                ", serviceId=" + serviceId +
                ", serviceName='" + serviceName + '\'' +
                ", serviceGroup='" + serviceGroup + '\'' +
                ", account='" + account + '\'' +
                ", sumIn=" + sumIn +
                ", sumOut=" + sumOut +
                ", sumComm=" + sumComm +
                ", sumChange=" + sumChange +
                ", pointTime=" + pointTime +
                ", server='" + server + '\'' +
                ", agentId=" + agentId +
                ", pointNum=" + pointNum +
                ", pointGroup='" + pointGroup + '\'' +
                ", cityCode='" + cityCode + '\'' +
                '}';
    }
}
