/*
 * Immutable set of server, agent, point and city settings. FiscalRequest copies every value out of
 * it when it builds a request, so it is only read through its getters.
 */
package ru.torteza.fs.client.model.params;

public class PaylogicParams {
    private final String server;
    private final int agentId;
    private final int pointNum;
    private final String pointGroup;
    private final String cityCode;

    /**
     * Arguments are stored as given with no checks, so null strings are kept and later copied into
     * FiscalRequest unchanged.
     */
    public PaylogicParams(String server, int agentId, int pointNum, String pointGroup, String cityCode) {
        this.server = server;
        this.agentId = agentId;
        this.pointNum = pointNum;
        this.pointGroup = pointGroup;
        this.cityCode = cityCode;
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
     * Unlike AuthParams, every field is printed in full.
     */
    @Override
    public String toString() {
        return "PaylogicParams{" +
                "server='" + server + '\'' +
                ", agentId=" + agentId +
                ", pointNum=" + pointNum +
                ", pointGroup='" + pointGroup + '\'' +
                ", cityCode='" + cityCode + '\'' +
                '}';
    }
}
