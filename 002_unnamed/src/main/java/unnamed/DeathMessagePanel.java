package unnamed;

import java.awt.Dimension;

public class DeathMessagePanel extends Panel
{

    private ImageWidget buyNowText;
    private ImageWidget buyNowButton;
    private ActionPanel actionPanel;
    private Texture buyNowImage;
    private Texture buyNowHoverImage;
    private Panel videoPanel;
    private Panel framePanel;

    public DeathMessagePanel(GameInstance gameinstance)
    {
        build(gameinstance);
    }

    @Override
    protected void onVisibilityChange(boolean flag)
    {
        super.onVisibilityChange(flag);
        // buyNowButton is null until build has run.
        if (buyNowButton != null)
        {
            // The hover image is shown while visible and the plain image otherwise.
            buyNowButton.setImage(flag ? buyNowHoverImage : buyNowImage);
        }
    }

    private void build(GameInstance gameinstance)
    {
        buyNowText = new ImageWidget(gameinstance.getGameContext().loadTexture("images/death_messages/buy_now_text.png"), 1.0F);
        add(buyNowText);
        buyNowImage = gameinstance.getGameContext().loadTexture("images/death_messages/buy_now.png");
        buyNowHoverImage = gameinstance.getGameContext().loadTexture("images/death_messages/buy_now_hover.png");
        buyNowButton = new ImageWidget(buyNowImage, 1.0F);
        add(buyNowButton);
        videoPanel = new Panel();
        framePanel = new Panel();
        framePanel.add(videoPanel);
        add(framePanel);
        actionPanel = new ActionPanel(gameinstance);
        add(actionPanel);
        SkinImages frameimages = SkinLoader.load("images/death_messages/video_frame_border/", gameinstance.getGameContext());
        BorderSkin framewidget = new BorderSkin(frameimages);
        BackdropFill backdropfill = new BackdropFill(new Color2(-16747049));
        videoPanel.add(framewidget, new Insets2(0, 2, 6));
        videoPanel.add(backdropfill, new Insets2(1, 1, 1));
    }

    /** Shows who shot the player down and with what. */
    public void setKill(String killer, String weapon)
    {
        actionPanel.setKill(killer, weapon);
        setSize(getWidth(), getHeight());
    }

    public String getKillText()
    {
        return actionPanel.getText();
    }

    @Override
    public void setSize(int i, int j)
    {
        super.setSize(i, j);
        // Layout is skipped until build has created the widgets.
        if (buyNowText == null)
        {
            return;
        } else
        {
            layoutContents();
            return;
        }
    }

    private void layoutContents()
    {
        Dimension dimension = getSize();
        int i = dimension.width;
        int j = dimension.height;
        // Text is centred horizontally at the bottom, e.g. width 800 and text 200 give x 300.
        int i1 = (i - buyNowText.getWidth()) / 2;
        int j1 = j - buyNowText.getHeight();
        buyNowText.setLocation(i1, j1);
        // k1 is the height left above the text.
        int k1 = j - buyNowText.getHeight();
        int l1 = 0;
        // Button height is centred in that space, then raised by 4.
        int i2 = (k1 - buyNowButton.getHeight()) / 2 - 4;
        // Sized so the button ends flush with the right edge, e.g. width 800, button 100, padding
        // 10 give frame 710 and button x 700.
        int j2 = i - (buyNowButton.getWidth() - UiStyle.spacing());
        framePanel.setSize(j2, k1);
        framePanel.setLocation(l1, 0);
        // The video panel is as tall as the buy-now image.
        videoPanel.setSize(j2 - UiStyle.spacing() * 2, buyNowImage.getHeight());
        // 22 narrower than the video panel, with an 11 offset below, leaving 11 on each side.
        actionPanel.setSize(videoPanel.getSize().width - 22, actionPanel.getPreferredSize().height);
        videoPanel.setLocation(0, i2);
        actionPanel.setLocation(l1 + 11, i2 - 6);
        int k2 = framePanel.getWidth() - UiStyle.spacing();
        int l2 = (k1 - buyNowButton.getHeight()) / 2 - 4;
        buyNowButton.setLocation(k2, l2);
        int i3 = k2 + (buyNowButton.getWidth() + UiStyle.spacing());
    }
}
