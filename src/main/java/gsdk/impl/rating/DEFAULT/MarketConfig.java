package gsdk.impl.rating.DEFAULT;

/**
 * The market that the praise dialog sends a good rating to, and the feedback page for a bad one.
 * Its fields are the keys of the app data that the dialog library reads.
 */
public class MarketConfig {

    private final String marketPackageName;
    private final String feedbackUrl;
    private final int marketType;

    public MarketConfig(String marketPackageName, String feedbackUrl, int marketType) {
        this.marketPackageName = marketPackageName;
        this.feedbackUrl = feedbackUrl;
        this.marketType = marketType;
    }

    public String getMarketPackageName() {
        return marketPackageName;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }
}
