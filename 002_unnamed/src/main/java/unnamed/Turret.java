/*
 * Wraps a TurretEntity as a map-editor object. The constructor copies the entity's level and
 * position through the setLevel and setPosition overrides, which write back to the entity, and
 * adds move, select and three turret actions as features. Position changes are rounded to whole
 * units and refresh the entity's bounds, and duplicate copies the entity through Cloner with the
 * document's id source. render draws the selected turret's firing sector in green when the view
 * panel asks for ranges, then its outline filled in red, stroked, or both.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public class Turret extends EditorObject implements FloatAction {
    public Turret(MapEditor map, TurretEntity turret) {
        super(map, turret);
        
        setLevel(turret.getLevel());
        setPosition(turret.getPosition());
        
        // Features
        addFeature(new MoveFeature(this));
        addFeature(new SelectFeature(this));

        // Actions
        addFeature(new ActionFeature(this, new TurnLeftAction(this, "Turn Left", turret)));
        addFeature(new ActionFeature(this, new TurnRightAction(this, "Turn Right", turret)));
        addFeature(new ActionFeature(this, new MaxDistanceAction(this, "Max Distance", turret)));
    }

    @Override
    public String getName() { return "Turret"; }

    public TurretEntity getEntity() { return (TurretEntity) entity; }

    @Override
    public EditorObject duplicate() {
        TurretEntity copy = (TurretEntity) Cloner.copy((TurretEntity) entity, new CopyContext(map.getDocument().getIdSource(), map.getWorld()));
        
        return new Turret(map, copy);
    }

    @Override
    public void setPosition(Vec2 p) {
        // The editor keeps the exact point while the entity gets it rounded, so (10.6, 3.2)
        // becomes (11, 3); bounds are recomputed after the move.
        super.setPosition(p);
        
        ((TurretEntity) entity).setPosition(Math.round(p.x), Math.round(p.y));
        ((TurretEntity) entity).updateBounds();        
    }

    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        
        ((TurretEntity) entity).setLevel(level);
    }

    @Override
    public void applyDisplacement(Displacement displacement) {
        // A Displacement built from this one, with its offset negated, transforms the entity's
        // shape; the turret is then placed at the offset itself.
        Displacement reverse = new Displacement(displacement);
        reverse.offset.negate();
        ((TurretEntity)entity).setShape(((TurretEntity)entity).getShape().transform(reverse));
        setPosition(displacement.offset);
    }
    
    @Override
    public void collectTargets(DamageSource damageSource, TargetList targets) {
        // Only damage sources that the entity's filter accepts make the turret a target, with its
        // bounds as the hit area.
        if(((TurretEntity)entity).getDamageFilter().accepts(damageSource))
            targets.add(this, ((TurretEntity)entity).getBounds());
    }

    public void render(float deltaT) {
        if(isHidden()) return;
        
        ViewOptionsPanel panel = map.getOptionsPanel();
        // With range display on, the entity is updated with deltaT on every render so its angle
        // moves, even when it isn't selected.
        if(panel.rangeBox.isSelected()) {
            ((TurretEntity)entity).update(deltaT);

            if(getSelection().contains(this)) {
                RenderState.setColor(0f, 1f, 0f, 0.18f);

                float angle = ((TurretEntity)entity).getAngle();
                // The sector runs from angle - leftSweep to angle + rightSweep.
                float min = -((TurretEntity)entity).getLeftSweep();
                float max = ((TurretEntity)entity).getRightSweep();
                float radius = ((TurretEntity)entity).getRange();

                float x = ((TurretEntity)entity).getPosition().x;
                float y = ((TurretEntity)entity).getPosition().y;

                RenderState.begin(GL11.GL_POLYGON);
                RenderState.vertex(x, y);

                // Nine rim points plus the centre: sweeps of 45 and 45 give arcs -45, -33.75, …,
                // 45, with step 4 at 0, straight along the angle.
                for(int step = 0; step <= 8; step++) {
                    float arc = min + (max - min) * step / 8f;
                    RenderState.vertex(x + Geometry.cos(angle + arc) * radius, 
                            y + Geometry.sin(angle + arc) * radius);
                }

                RenderState.end();
            }
        }

        boolean fill = panel.fillBox.isSelected();
        boolean outline = panel.outlineBox.isSelected();

        if(outline || fill) {
            RenderState.push();
            // Outline points are relative to the entity's position, hence the translate between
            // push and pop.
            RenderState.translate(((TurretEntity)entity).getPosition());

            Vec2[] points = ((TurretEntity)this.entity).getOutline();

            if(fill) {
                RenderState.setColor(1f, 0f, 0f, 0.25f);
                RenderState.fillPolygon(points);
            }

            if(outline) {
                RenderState.setColor(Color2.OUTLINE);
                RenderState.drawPolygon(points);            
            }

            RenderState.pop();
        }
    }
}
