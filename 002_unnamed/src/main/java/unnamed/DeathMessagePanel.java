/*
 * Builds a panel with a centred image text at the bottom, a framed area holding the kill
 * description, and an image button beside it. It positions them whenever the size changes. setSize
 * lays out only after build has created the widgets, and setKill re-applies the current size so
 * the layout follows the new kill text.
 */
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

    public DeathMessagePanel(GameInstance game)
    {
        build(game);
    }

    /**
     * The button shows the hover image while the panel is visible and the plain image otherwise.
     */
    @Override
    protected void onVisibilityChange(boolean visible)
    {
        super.onVisibilityChange(visible);
        if (buyNowButton != null)
        {
            buyNowButton.setImage(visible ? buyNowHoverImage : buyNowImage);
        }
    }

    private void build(GameInstance game)
    {
        buyNowText = new ImageWidget(game.getGameContext().loadTexture("images/death_messages/buy_now_text.png"), 1.0F);
        add(buyNowText);
        buyNowImage = game.getGameContext().loadTexture("images/death_messages/buy_now.png");
        buyNowHoverImage = game.getGameContext().loadTexture("images/death_messages/buy_now_hover.png");
        buyNowButton = new ImageWidget(buyNowImage, 1.0F);
        add(buyNowButton);
        videoPanel = new Panel();
        framePanel = new Panel();
        framePanel.add(videoPanel);
        add(framePanel);
        actionPanel = new ActionPanel(game);
        add(actionPanel);
        SkinImages frameImages = SkinLoader.load("images/death_messages/video_frame_border/", game.getGameContext());
        BorderSkin frameSkin = new BorderSkin(frameImages);
        BackdropFill backdrop = new BackdropFill(new Color2(-16747049));
        videoPanel.add(frameSkin, new Insets2(0, 2, 6));
        videoPanel.add(backdrop, new Insets2(1, 1, 1));
    }

    /** Shows who shot the player down and with what. */
    public void setKill(String killer, String weapon)
    {
        actionPanel.setKill(killer, weapon);
        // Setting the same size again re-runs layoutContents, which takes the action panel's
        // height from its preferred size after the new text.
        setSize(getWidth(), getHeight());
    }

    public String getKillText()
    {
        return actionPanel.getText();
    }

    @Override
    public void setSize(int width, int height)
    {
        super.setSize(width, height);
        if (buyNowText == null)
        {
            return;
        } else
        {
            layoutContents();
            return;
        }
    }

    /**
     * Example: a 400 by 300 panel with 200 by 50 text puts the text at 100, 250 and leaves 250
     * above it. The frame spans the panel width less the button width plus one spacing. The button
     * starts one spacing left of the frame's right edge, so its own right edge lands on the
     * panel's.
     */
    private void layoutContents()
    {
        Dimension dimension = getSize();
        int panelWidth = dimension.width;
        int panelHeight = dimension.height;
        int textX = (panelWidth - buyNowText.getWidth()) / 2;
        int textY = panelHeight - buyNowText.getHeight();
        buyNowText.setLocation(textX, textY);
        // spaceAbove is the height left above the text.
        int spaceAbove = panelHeight - buyNowText.getHeight();
        int frameX = 0;
        // The video area and the button are both centred on the button's height within the space
        // above the text, then raised by 4.
        int videoY = (spaceAbove - buyNowButton.getHeight()) / 2 - 4;
        int frameWidth = panelWidth - (buyNowButton.getWidth() - UiStyle.spacing());
        framePanel.setSize(frameWidth, spaceAbove);
        framePanel.setLocation(frameX, 0);
        videoPanel.setSize(frameWidth - UiStyle.spacing() * 2, buyNowImage.getHeight());
        // The action panel is inset 11 on each side of the video area, 22 in all, and placed 6
        // above it.
        actionPanel.setSize(videoPanel.getSize().width - 22, actionPanel.getPreferredSize().height);
        videoPanel.setLocation(0, videoY);
        actionPanel.setLocation(frameX + 11, videoY - 6);
        int buttonX = framePanel.getWidth() - UiStyle.spacing();
        int buttonY = (spaceAbove - buyNowButton.getHeight()) / 2 - 4;
        buyNowButton.setLocation(buttonX, buttonY);
        int buttonEnd = buttonX + (buyNowButton.getWidth() + UiStyle.spacing());
    }
}
